/*
 * Declares the picture display operations, taking either URL strings or ready-made Uris, with
 * optional decode resizing, still playback, load callbacks and bitmap postprocessing.
 */
package com.veltetro.pictureservice;

import android.net.Uri;
import android.widget.ImageView;

import com.veltetro.pictureservice.fresco.ImageCallback;
import com.veltetro.pictureservice.fresco.Postprocessor;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public interface ImageLoader {

    void displayUrl(String imageUrl, ImageView imageView);

    void displayResized(String imageUrl, int width, int height, ImageView imageView);

    void displayUrlStatic(String imageUrl, ImageView imageView);

    /**
     * In the Fresco implementation, either callback or postprocessor may be null, and that part is
     * then skipped.
     */
    void displayProcessed(String imageUrl, ImageView imageView, ImageCallback callback, Postprocessor postprocessor);

    void displayUri(ImageView imageView, Uri uri);

    void displayUriResized(ImageView imageView, int width, int height, Uri uri, ControllerListener<ImageInfo> listener);
}
