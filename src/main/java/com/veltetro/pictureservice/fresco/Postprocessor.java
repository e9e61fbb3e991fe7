package com.veltetro.pictureservice.fresco;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.a.f;

public interface Postprocessor {

    /**
     * Called with the source bitmap before the loader's default processing runs. Only the bitmap
     * is exposed to callers.
     */
    public void process(ProcessResult result);

    public static class ProcessResult {
        Bitmap bitmap;

        f info;

        public ProcessResult(Bitmap bitmap, f info) {
            this.bitmap = bitmap;
            this.info = info;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
