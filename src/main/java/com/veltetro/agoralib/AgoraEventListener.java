package com.veltetro.agoralib;

import java.util.HashMap;

/**
 * The engine events the screens follow, delivered on the main thread.
 */
public interface AgoraEventListener {

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    /** Volume (0-255) of each speaker by uid; uid 0 is the local user. */
    void onAudioVolumeIndication(HashMap<Integer, Integer> speakers);
}
