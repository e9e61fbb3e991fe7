/*
 * Hook that receives each decoded bitmap before display. The bitmap comes wrapped with the bitmap
 * factory in a ProcessResult, whose only getter returns the bitmap.
 */
package com.veltetro.pictureservice.fresco;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

public interface Postprocessor {

    public void process(ProcessResult result);

    public static class ProcessResult {
        Bitmap bitmap;

        PlatformBitmapFactory info;

        public ProcessResult(Bitmap bitmap, PlatformBitmapFactory info) {
            this.bitmap = bitmap;
            this.info = info;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
