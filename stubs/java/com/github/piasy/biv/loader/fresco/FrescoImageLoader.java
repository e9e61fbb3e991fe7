// Stand-in for BigImageViewer's com.github.piasy.biv.loader.fresco.FrescoImageLoader: fetches the encoded image
// through the served Fresco 1.13 pipeline and hands over the file that Fresco's disk cache holds for it.
package com.github.piasy.biv.loader.fresco;

import android.content.Context;
import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;
import java.io.IOException;

/**
 * Hands over the file that Fresco's main disk cache holds for the fetched image, or the source
 * file itself for a file: uri, and fails when the cache has no such file; the library's loader
 * instead writes the fetched bytes into a file of its own.
 */
public final class FrescoImageLoader implements ImageLoader {

    private FrescoImageLoader() {
    }

    /** Initializes Fresco unless the app has already done so. */
    public static FrescoImageLoader with(Context appContext) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(appContext);
        }
        return new FrescoImageLoader();
    }

    @Override
    public void loadImage(Uri uri, final Callback callback) {
        final ImageRequest request = ImageRequest.fromUri(uri);
        if (!ImagePipelineFactory.hasBeenInitialized()) {
            callback.onFail(new IllegalStateException("Fresco is not initialized"));
            return;
        }
        if (request == null) {
            callback.onFail(new IllegalArgumentException("no image at " + uri));
            return;
        }
        callback.onStart();
        DataSource<CloseableReference<PooledByteBuffer>> source =
                Fresco.getImagePipeline().fetchEncodedImage(request, null);
        source.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference.closeSafely(dataSource.getResult());
                File file = cachedFile(request);
                if (file != null) {
                    callback.onSuccess(file);
                } else {
                    callback.onFail(new IOException("not in the disk cache: " + request.getSourceUri()));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                Throwable cause = dataSource.getFailureCause();
                callback.onFail(cause instanceof Exception ? (Exception) cause : new IOException(cause));
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                callback.onProgress((int) (dataSource.getProgress() * 100));
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private static File cachedFile(ImageRequest request) {
        if ("file".equals(request.getSourceUri().getScheme())) {
            return request.getSourceFile();
        }
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(key);
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }
}
