package com.veltetro.pictureservice.fresco;

/**
 * Settings read when FrescoSetup.init runs: set them before the first image is loaded.
 */
public class FrescoConfig {

    /** Turns on Fresco's own verbose logging. */
    public static boolean debug = false;

    /** Size limits of the main and the small-image disk caches, in bytes. */
    public static long maxCacheSize = 100L * 1024 * 1024;
    public static long maxSmallCacheSize = 20L * 1024 * 1024;

    /** Keeps Fresco off its native code: encoded images in Java memory (BUFFER_MEMORY), Java transcoder. */
    public static boolean nativeCodeDisabled = false;
}
