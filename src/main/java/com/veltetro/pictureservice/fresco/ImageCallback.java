package com.veltetro.pictureservice.fresco;

/**
 * Told by FrescoImageLoader.displayProcessed whether an image (intermediate or final) reached the
 * view.
 */
public interface ImageCallback {

    void onLoaded();

    void onFailed();
}
