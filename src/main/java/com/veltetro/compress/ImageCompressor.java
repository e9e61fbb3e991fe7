package com.veltetro.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Shrinks a photo before upload: at most MAX_SIDE pixels on its longer side, turned upright as
 * its EXIF orientation says, saved as JPEG of QUALITY next to the cache of the original. GIFs and
 * files that are already small enough (in pixels and bytes) are returned unchanged, and so is any
 * file that cannot be read or written.
 */
public class ImageCompressor {

    static final int MAX_SIDE = 1920;
    static final int QUALITY = 80;
    static final long SMALL_FILE_BYTES = 200 * 1024;

    /** The path of the compressed copy, or filePath itself when it is kept as it is. */
    public static String compress(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        File source = new File(filePath);
        if (!source.isFile() || filePath.toLowerCase(Locale.US).endsWith(".gif")) {
            return filePath;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || "image/gif".equals(bounds.outMimeType)) {
            return filePath;
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int degrees = rotation(filePath);
        if (longer <= MAX_SIDE && source.length() <= SMALL_FILE_BYTES && degrees == 0) {
            return filePath;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(longer);
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath;
        }
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f || degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postRotate(degrees);
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File out = new File(source.getParentFile(), "compressed_" + System.currentTimeMillis() + "_" + stripExtension(source.getName()) + ".jpg");
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                out.delete();
                return filePath;
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            out.delete();
            return filePath;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The largest power of two that keeps the decoded longer side at or above MAX_SIDE. */
    static int sampleSize(int longerSide) {
        int sample = 1;
        while (longerSide / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static int rotation(String filePath) {
        try {
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
