// Stand-in for BigImageViewer's com.github.piasy.biv.loader.ImageLoader: fetches an image into a local file.
package com.github.piasy.biv.loader;

import android.net.Uri;

import java.io.File;

public interface ImageLoader {
    interface Callback {
        void onStart();

        void onProgress(int progress);

        void onSuccess(File image);

        void onFail(Exception error);
    }

    /** Loads uri; callback methods run on the main thread. */
    void loadImage(Uri uri, Callback callback);
}
