package com.veltetro.agoralib;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * The state of the engine's channel, shared by AgoraEngineThread and AgoraEventHandler: the channel
 * joined, the client role (1 broadcaster, 2 audience), the video dimensions and the port.
 */
public class ChannelConfig {

    public String channelName;
    public int role;
    public VideoEncoderConfiguration.VideoDimensions dimensions;
    public int port;

    /** Forgets the channel and the role on leaving; dimensions and port stay. */
    public void reset() {
        channelName = null;
        role = 0;
    }
}
