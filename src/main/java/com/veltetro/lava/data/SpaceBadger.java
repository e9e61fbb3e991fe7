package com.veltetro.lava.data;

import android.util.LongSparseArray;

import com.veltetro.proto.lava.LavaObject;

import java.util.Map;

/**
 * Unread state of one space: its own new flag and count, whether it has new activity for the
 * user, and the state of each of its channels by channel id.
 */
public class SpaceBadger {
    private boolean hasNew;
    private int count;
    private boolean hasNewActivity;
    private LongSparseArray<ChannelBadger> channelBadgers = new LongSparseArray<>();

    public SpaceBadger(LavaObject.SpaceBadger badger) {
        this.hasNew = badger.getHasNew();
        this.count = badger.getCount();
        this.hasNewActivity = badger.getHasNewActivity();
        for (Map.Entry<Long, LavaObject.ChannelBadger> entry : badger.getChannelBadgersMap().entrySet()) {
            channelBadgers.put(entry.getKey(), new ChannelBadger(entry.getValue()));
        }
    }

    public boolean getHasNew() {
        return hasNew;
    }

    public int getCount() {
        return count;
    }

    public boolean getHasNewActivity() {
        return hasNewActivity;
    }

    public LongSparseArray<ChannelBadger> getChannelBadgers() {
        return channelBadgers;
    }
}
