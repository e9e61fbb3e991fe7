package com.veltetro.lava.data.event;

/**
 * A channel's details changed. Screens post it with the channel id, and the new name when they
 * renamed it; the socket posts it with the space id and the server's modification type. Fields
 * not given stay 0 or null.
 */
public class ChannelDetailSync {
    private long spaceId;
    private long channelId;
    private String channelName;
    private int type;

    public ChannelDetailSync(long channelId) {
        this.channelId = channelId;
    }

    public ChannelDetailSync(long channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public ChannelDetailSync(long spaceId, long channelId, int type) {
        this.spaceId = spaceId;
        this.channelId = channelId;
        this.type = type;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }
}
