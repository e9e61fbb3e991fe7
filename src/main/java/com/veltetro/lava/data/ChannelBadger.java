package com.veltetro.lava.data;

import com.veltetro.proto.lava.LavaObject;

/**
 * Unread state of one channel: whether it has anything new and how many unread items.
 */
public class ChannelBadger {
    private boolean hasNew;
    private int count;

    public ChannelBadger(LavaObject.ChannelBadger badger) {
        this.hasNew = badger.getHasNew();
        this.count = badger.getCount();
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public int getCount() {
        return count;
    }
}
