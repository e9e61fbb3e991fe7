// Stand-in for Agora's io.agora.rtc.RtcEngine, an outside voice and video service: it keeps the settings it is
// given and sends no media. Joining a channel calls back onJoinChannelSuccess (with a uid of its own when
// given 0), leaving calls back onLeaveChannel, on the engine's own callback thread as the engine would.
// Every call answers 0 (success).
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every engine's callbacks run one at a time, in queued order, on one shared daemon thread; a
 * leave with no channel joined answers 0 and calls nothing back.
 */
public class RtcEngine {
    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtc-engine-callbacks");
        t.setDaemon(true);
        return t;
    });

    private final IRtcEngineEventHandler handler;
    private String channel;
    private long joinedAt;
    private int clientRole;
    private int channelProfile;
    private VideoEncoderConfiguration videoConfiguration;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public synchronized int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        // A uid of 0 becomes a random one from 1 to Integer.MAX_VALUE - 1, and any other uid is
        // passed back as given.
        final int assigned = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        CALLBACKS.execute(() -> handler.onJoinChannelSuccess(channelName, assigned, 0));
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        // Whole seconds since the last join, rounded down: 2.9 s gives 2.
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channel = null;
        CALLBACKS.execute(() -> handler.onLeaveChannel(stats));
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        videoConfiguration = configuration;
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }
}
