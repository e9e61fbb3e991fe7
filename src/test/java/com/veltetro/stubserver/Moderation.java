package com.veltetro.stubserver;

/**
 * Test side only: removes a feed on the running stand-in as a space admin's moderation would
 * (status -1), which the stand-in has no request for.
 */
public final class Moderation {

    private Moderation() {
    }

    public static void removeByAdmin(long feedId) {
        Store store = LavaServer.running.store;
        synchronized (store) {
            store.feeds.get(feedId).addProperty("status", -1);
        }
    }
}
