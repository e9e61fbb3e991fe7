package com.veltetro.pictureservice.fresco;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * Starts Fresco with its disk caches under the app's picture folder, and makes the default
 * hierarchy of the app's image views.
 */
public class FrescoSetup {

    /** Placeholder shown until an image arrives. */
    static final int PLACEHOLDER_COLOR = Color.rgb(0xEE, 0xEE, 0xEE);
    static final int FADE_DURATION = 200;

    /**
     * Initializes Fresco once; the main cache goes to cacheDir/cacheName, the small-image cache to
     * cacheDir/smallCacheName. Later calls do nothing.
     */
    public static synchronized void init(Context context, String cacheDir, String cacheName, String smallCacheName) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File base = new File(cacheDir);
        DiskCacheConfig main = DiskCacheConfig.newBuilder(app)
                .setBaseDirectoryPath(base)
                .setBaseDirectoryName(cacheName != null ? cacheName : "fresco")
                .setMaxCacheSize(FrescoConfig.maxCacheSize)
                .build();
        DiskCacheConfig small = DiskCacheConfig.newBuilder(app)
                .setBaseDirectoryPath(base)
                .setBaseDirectoryName(smallCacheName != null ? smallCacheName : "fresco_small")
                .setMaxCacheSize(FrescoConfig.maxSmallCacheSize)
                .build();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(app)
                .setMainDiskCacheConfig(main)
                .setSmallImageDiskCacheConfig(small)
                .setDownsampleEnabled(true)
                .experiment().setNativeCodeDisabled(FrescoConfig.nativeCodeDisabled)
                .build();
        FLog.setMinimumLoggingLevel(FrescoConfig.debug ? FLog.VERBOSE : FLog.ERROR);
        Fresco.initialize(app, config);
    }

    public static GenericDraweeHierarchy createHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(FADE_DURATION)
                .setPlaceholderImage(new ColorDrawable(PLACEHOLDER_COLOR))
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
    }
}
