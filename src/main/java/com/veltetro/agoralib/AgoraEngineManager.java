/*
 * Wraps one engine thread behind a lazily created singleton and keeps the session state the engine
 * calls need: the local uid and whether the user is broadcasting. init must run first.
 * joinChannel, leaveChannel, the broadcast switches, addEventListener and previewVideo use
 * engineThread directly. The other calls go through engine(), which yields null before init, so
 * they then do nothing. Role changes go through the thread's configEngine2, while stream muting
 * goes straight to the RtcEngine.
 */
package com.veltetro.agoralib;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * The app's voice and video chat: one engine thread for the app. After joinChannel the user is a
 * broadcaster (sends audio and video) until stopBroadcast makes them an audience member;
 * startBroadcast turns them back.
 */
public class AgoraEngineManager {

    /**
     * Role values handed to configEngine2; ChannelConfig stores the same 1 and 2.
     */
    static final int ROLE_BROADCASTER = 1;
    static final int ROLE_AUDIENCE = 2;
    static final int RENDER_MODE_HIDDEN = 1;

    private static AgoraEngineManager instance;

    private AgoraEngineThread engineThread;
    /**
     * Set only by joinChannel, leaveChannel and the broadcast switches, never by engine callbacks.
     * muteLocalAudio and disableVideo leave it unchanged.
     */
    private boolean broadcasting;
    /**
     * Compared with a uid to tell the local user from remote ones; it is 0 until joinChannel.
     */
    private int localUid;

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized AgoraEngineManager getInstance() {
        if (instance == null) {
            instance = new AgoraEngineManager();
        }
        return instance;
    }

    /** Starts the engine thread once; later calls do nothing. */
    public synchronized void init(Context context) {
        if (engineThread == null) {
            engineThread = new AgoraEngineThread(context.getApplicationContext());
            engineThread.start();
            // waitUntilReady runs before init returns. Because init is synchronized, only one
            // caller can create and start the thread.
            engineThread.waitUntilReady();
        }
    }

    public void joinChannel(String token, String channel, int uid) {
        localUid = uid;
        // The role is set to broadcaster before the join, so the user enters sending. The uid is
        // stored first for the local-or-remote checks.
        engineThread.configEngine2(ROLE_BROADCASTER, VideoEncoderConfiguration.VD_320x240);
        engineThread.joinChannel2(token, channel, uid);
        broadcasting = true;
    }

    public void leaveChannel() {
        // The channel to leave is read from the thread's ChannelConfig rather than kept here.
        engineThread.leaveChannel2(engineThread.getChannelConfig().channelName);
        broadcasting = false;
    }

    public void startBroadcast() {
        engineThread.configEngine2(ROLE_BROADCASTER, VideoEncoderConfiguration.VD_320x240);
        RtcEngine engine = engine();
        if (engine != null) {
            // Both streams are unmuted alongside the role change, and stopBroadcast mutes them
            // again. This is skipped while the engine is null.
            engine.muteLocalAudioStream(false);
            engine.muteLocalVideoStream(false);
        }
        broadcasting = true;
    }

    public void stopBroadcast() {
        engineThread.configEngine2(ROLE_AUDIENCE, VideoEncoderConfiguration.VD_320x240);
        RtcEngine engine = engine();
        if (engine != null) {
            engine.muteLocalAudioStream(true);
            engine.muteLocalVideoStream(true);
        }
        broadcasting = false;
    }

    public boolean isBroadcasting() {
        return broadcasting;
    }

    public void addEventListener(AgoraEventListener listener) {
        engineThread.getEventHandler().addEventListener(listener);
    }

    public void removeEventListener(AgoraEventListener listener) {
        if (engineThread != null) {
            engineThread.getEventHandler().removeEventListener(listener);
        }
    }

    /** A view to render a user's video in: the local user's (see previewVideo) or a remote one's. */
    public SurfaceView createSurfaceView(Context context, int uid) {
        SurfaceView view = RtcEngine.CreateRendererView(context);
        // For the local uid the view is only created here and is bound by previewVideo; a remote
        // uid is bound at once.
        if (uid != localUid) {
            RtcEngine engine = engine();
            if (engine != null) {
                engine.setupRemoteVideo(new VideoCanvas(view, RENDER_MODE_HIDDEN, uid));
            }
        }
        return view;
    }

    public void previewVideo(SurfaceView view, int uid) {
        engineThread.preview2(true, view, uid);
    }

    public void removeVideo(SurfaceView view, int uid) {
        if (uid == localUid) {
            // Local video is unbound through the thread's preview. A remote uid is unbound by a
            // canvas with a null view.
            engineThread.preview2(false, view, uid);
        } else {
            RtcEngine engine = engine();
            if (engine != null) {
                engine.setupRemoteVideo(new VideoCanvas(null, RENDER_MODE_HIDDEN, uid));
            }
        }
    }

    public void switchCamera() {
        RtcEngine engine = engine();
        if (engine != null) {
            engine.switchCamera();
        }
    }

    public void muteLocalAudio() {
        RtcEngine engine = engine();
        if (engine != null) {
            engine.muteLocalAudioStream(true);
        }
    }

    public void unmuteLocalAudio() {
        RtcEngine engine = engine();
        if (engine != null) {
            engine.muteLocalAudioStream(false);
        }
    }

    public void enableVideo() {
        RtcEngine engine = engine();
        if (engine != null) {
            engine.muteLocalVideoStream(false);
        }
    }

    public void disableVideo() {
        RtcEngine engine = engine();
        if (engine != null) {
            engine.muteLocalVideoStream(true);
        }
    }

    private RtcEngine engine() {
        return engineThread == null ? null : engineThread.getRtcEngine();
    }
}
