package com.veltetro.lava.data;

import android.util.LongSparseArray;

import com.veltetro.proto.lava.LavaObject;

import java.util.Map;

/**
 * The unread state of every space from one badger reply, by space id.
 */
public class SpaceBadgers {
    private LongSparseArray<SpaceBadger> spaceBadgers = new LongSparseArray<>();

    public SpaceBadgers(Map<Long, LavaObject.SpaceBadger> badgers) {
        for (Map.Entry<Long, LavaObject.SpaceBadger> entry : badgers.entrySet()) {
            spaceBadgers.put(entry.getKey(), new SpaceBadger(entry.getValue()));
        }
    }

    public LongSparseArray<SpaceBadger> getSpaceBadgers() {
        return spaceBadgers;
    }

    /**
     * Null when the reply had no entry for the space.
     */
    public SpaceBadger getSpaceBadger(long spaceId) {
        return spaceBadgers.get(spaceId);
    }
}
