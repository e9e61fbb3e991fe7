package com.veltetro.common;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids for things made on this device before the server knows them (local feeds, comments).
 * Each id is the current time in milliseconds times 1000, plus room for 1000 ids a millisecond,
 * so ids are positive, rise with every call and stay unique within a run; while the clock does
 * not go back, they do not repeat those of earlier runs either.
 */
public final class IdGenerator {
    private static final AtomicLong last = new AtomicLong();

    private IdGenerator() {
    }

    public static long nextId() {
        long now = System.currentTimeMillis() * 1000;
        while (true) {
            long prev = last.get();
            long next = Math.max(now, prev + 1);
            if (last.compareAndSet(prev, next)) {
                return next;
            }
        }
    }
}
