package com.veltetro.stubserver;

/**
 * Test side only: runs a step while the running stand-in answers nothing (its store held, which
 * each request and socket packet waits for), as a slow network would; it answers after.
 */
public final class Stall {

    private Stall() {
    }

    public static void during(Runnable step) {
        synchronized (LavaServer.running.store) {
            step.run();
        }
    }
}
