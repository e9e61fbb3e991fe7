/*
 * Runs a Voice/video engine on its own Looper thread and serialises all engine calls onto that
 * thread. After start(), run() prepares the Looper, builds the handler and creates the RtcEngine,
 * then sets the ready flag and loops. Each public *2 method checks the calling thread: calls from
 * other threads are packed into a Message and posted, and EngineHandler unpacks them and calls the
 * same method again on the engine thread. Join, configure and leave keep the shared ChannelConfig
 * up to date, and exit2 stops the loop and detaches the handler.
 */
package com.veltetro.agoralib;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.veltetro.lava.R;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;

public class AgoraEngineThread extends Thread {
    private final Context context;
    private final AgoraEventHandler eventHandler;

    private RtcEngine rtcEngine;
    private EngineHandler handler;

    /**
     * Written only on the engine thread and polled by other threads, so it is volatile; it becomes
     * true once the handler and engine exist and false again in exit2.
     */
    private volatile boolean ready;

    private ChannelConfig channelConfig;

    /**
     * Polls every 20 ms. An interrupt is printed and polling goes on. Other threads must wait for
     * this to return before calling any *2 method, because the handler is only assigned inside
     * run().
     */
    public final void waitUntilReady() {
        while (!ready) {
            // wait for thread preparing
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            System.out.println("wait for " + AgoraEngineThread.class.getSimpleName());
        }
    }

    @Override
    public void run() {
        System.out.println("start to run");
        // The Looper must be prepared before the handler is built, so the handler binds to this
        // thread's queue and not the caller's.
        Looper.prepare();
        handler = new EngineHandler(this);

        // The engine is created before ready is set, so a caller released by waitUntilReady always
        // finds a non-null engine.
        initEngine();

        ready = true;

        // enter thread looper, waiting for handler messages
        Looper.loop();
    }

    public final void joinChannel2(String token, String channel, int uid) {
        // calls from other threads are posted to this thread's handler
        if (Thread.currentThread() != this) {
            System.out.println("joinChannel() - worker thread asynchronously " + channel + " " + uid);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_JOIN_CHANNEL;
            // The channel goes at index 0 and the token at index 1. EngineHandler reads them back
            // in that order.
            envelop.obj = new String[]{channel, token};
            envelop.arg1 = uid;
            handler.sendMessage(envelop);
            return;
        }
        
        initEngine();
        rtcEngine.joinChannel(token, channel, "OpenLive", uid);

        // Only the channel name is recorded, and only after the join call is issued on the engine
        // thread.
        channelConfig.channelName = channel;

        System.out.println("joinChannel " + channel + " " + uid);
    }

    public final void leaveChannel2(String channel) {
        if (Thread.currentThread() != this) {
            System.out.println("leaveChannel() - worker thread asynchronously " + channel);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_LEAVE_CHANNEL;
            envelop.obj = channel;
            handler.sendMessage(envelop);
            return;
        }
        
        if (rtcEngine != null) rtcEngine.leaveChannel();

        // The role is read before reset() so it can still be logged.
        int role = channelConfig.role;
        channelConfig.reset();

        System.out.println("leaveChannel " + channel + " " + role);
    }

    public final ChannelConfig getChannelConfig() {
        return channelConfig;
    }

    public final void configEngine2(int cRole, VideoEncoderConfiguration.VideoDimensions dimension) {
        if (Thread.currentThread() != this) {
            System.out.println("configEngine() - worker thread asynchronously " + cRole + " " + dimension);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_CONFIG_ENGINE;
            // cRole is boxed to Integer here and unboxed by EngineHandler.
            envelop.obj = new Object[]{cRole, dimension};
            handler.sendMessage(envelop);
            return;
        }
        
        initEngine();

        channelConfig.role = cRole;
        channelConfig.dimensions = dimension;
        // Encodes at 15 fps with the orientation fixed to portrait.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                dimension, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

        rtcEngine.setClientRole(cRole);

        System.out.println("configEngine " + cRole + " " + channelConfig.dimensions);
    }

    public final void preview2(boolean start, SurfaceView view, int uid) {
        if (Thread.currentThread() != this) {
            // The mask prints uid as unsigned, so a uid of -1 is logged as 4294967295.
            System.out.println("preview() - worker thread asynchronously " + start + " " + view + " " + (uid & 0xFFFFFFFFL));
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_PREVIEW;
            envelop.obj = new Object[]{start, view, uid};
            handler.sendMessage(envelop);
            return;
        }
        
        initEngine();
        if (start) {
            rtcEngine.setupLocalVideo(new VideoCanvas(view, 1, uid));
            rtcEngine.startPreview();
        } else {
            rtcEngine.stopPreview();
        }
    }

    /**
     * Creates and configures the engine lazily, and only once. An empty app id or a failing
     * create() becomes a RuntimeException that carries the stack trace.
     */
    private RtcEngine initEngine() {
        if (rtcEngine == null) {
            String appId = context.getString(R.string.private_app_id);
            if (TextUtils.isEmpty(appId)) {
                throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
            }

            try {
                rtcEngine = RtcEngine.create(context, appId, eventHandler.listener);
            } catch (Exception e) {
                System.out.println(Log.getStackTraceString(e));
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }

            rtcEngine.setChannelProfile(1);

            rtcEngine.enableVideo();

            // This nested call runs on the engine thread, and rtcEngine is already assigned, so
            // its own initEngine() call returns at once with no recursion.
            configEngine2(1, VideoEncoderConfiguration.VD_320x240);

            // The log file sits under the external storage root, in a folder named after the
            // package, at log/agora-rtc.log.
            rtcEngine.setLogFile(Environment.getExternalStorageDirectory()
                    + File.separator + context.getPackageName() + "/log/agora-rtc.log");

            rtcEngine.enableDualStreamMode(true);

            rtcEngine.enableDualStreamMode(true);
            // Asks the engine for audio volume reports every 500 ms.
            rtcEngine.enableAudioVolumeIndication(500, 3);
        }
        return rtcEngine;
    }

    public AgoraEventHandler getEventHandler() {
        return eventHandler;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }


    private static final int ACTION_WORKER_JOIN_CHANNEL = 0X2010;
    private static final int ACTION_WORKER_LEAVE_CHANNEL = 0X2011;
    private static final int ACTION_WORKER_CONFIG_ENGINE = 0X2012;
    private static final int ACTION_WORKER_PREVIEW = 0X2014;

    private static final int ACTION_WORKER_THREAD_QUIT = 0X1010; // quit agora engine thread

    /**
     * From another thread it only posts a quit message, which runs after any messages already
     * queued. On the engine thread it clears ready, stops the Looper and detaches the handler.
     */
    public final void exit2() {
        if (Thread.currentThread() != this) {
            System.out.println("exit() - exit app thread asynchronously");
            handler.sendEmptyMessage(ACTION_WORKER_THREAD_QUIT);
            return;
        }

        ready = false;

        System.out.println("exit() > start");
        Looper.myLooper().quit();
        // After release, any message still delivered is logged and dropped by handleMessage.
        handler.release(); // remove handler binding connection

        System.out.println("exit() > end");
    }

    public AgoraEngineThread(Context context) {
        super();
        this.context = context;

        this.channelConfig = new ChannelConfig();
        // The same ChannelConfig object is handed to the event handler below, while join, config
        // and leave change its fields.
        this.channelConfig.port = 14557;

        this.eventHandler = new AgoraEventHandler(this.context, this.channelConfig);
    }

    /**
     * Built inside run(), so it dispatches on the engine thread. The *2 methods it calls therefore
     * take their direct branch and do not post again.
     */
    private static final class EngineHandler extends Handler {

        private AgoraEngineThread owner;

        EngineHandler(AgoraEngineThread engineThread) {
            this.owner = engineThread;
        }

        public void release() {
            owner = null;
        }

        @Override
        public void handleMessage(Message msg) {
            // owner becomes null through release() in exit2.
            if (owner == null) {
                System.out.println("handler is already released! " + msg.what);
                return;
            }

            switch (msg.what) {
                case ACTION_WORKER_JOIN_CHANNEL: {
                    String[] data = (String[]) msg.obj;
                    owner.joinChannel2(data[1], data[0], msg.arg1);
                    break;
                }

                case ACTION_WORKER_LEAVE_CHANNEL: {
                    String channel = (String) msg.obj;
                    owner.leaveChannel2(channel);
                    break;
                }

                case ACTION_WORKER_CONFIG_ENGINE: {
                    Object[] data = (Object[]) msg.obj;
                    owner.configEngine2((Integer) data[0], (VideoEncoderConfiguration.VideoDimensions) data[1]);
                    break;
                }

                case ACTION_WORKER_PREVIEW: {
                    Object[] data = (Object[]) msg.obj;
                    // The uid is unboxed from Integer and start from Boolean.
                    owner.preview2((boolean) data[0], (SurfaceView) data[1], (Integer) data[2]);
                    break;
                }

                case ACTION_WORKER_THREAD_QUIT: {
                    owner.exit2();
                    break;
                }
            }
        }
    }

}
