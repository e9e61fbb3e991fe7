/*
 * Each save starts a new thread of its own, and the result is posted to the main looper through
 * MAIN, so a listener may touch views. A failure is passed to Logger.error, and its message
 * becomes the error string. With a null listener the work still runs, but no one is told.
 */
package com.veltetro.base.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a bitmap (or copies a file) to a path on a background thread and reports on the main
 * thread: onPath(path, null) once written, onPath(null, error) when it failed. Missing parent
 * folders are made. A path ending in .jpg or .jpeg gets JPEG at quality 90, any other PNG.
 */
public class BitmapSaver {

    public interface OnSaveListener {
        void onPath(String path, String error);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void saveBitmap(final Bitmap bitmap, final String path, final OnSaveListener listener) {
        new Thread(() -> {
            String error = null;
            try {
                writeBitmap(bitmap, path);
            } catch (Exception e) {
                Logger.error(e);
                // String.valueOf makes error non-null even when the exception has no message (it
                // becomes "null"), so report still sees the failure.
                error = String.valueOf(e.getMessage());
            }
            report(listener, path, error);
        }).start();
    }

    public static void save(Bitmap bitmap, String path, OnSaveListener listener) {
        saveBitmap(bitmap, path, listener);
    }

    /** Copies the file at srcPath to path. */
    public static void saveBitmap(final String srcPath, final String path, final OnSaveListener listener) {
        new Thread(() -> {
            String error = null;
            try {
                copy(new File(srcPath), new File(path));
            } catch (Exception e) {
                Logger.error(e);
                error = String.valueOf(e.getMessage());
            }
            report(listener, path, error);
        }).start();
    }

    private static void report(final OnSaveListener listener, final String path, final String error) {
        if (listener == null) {
            return;
        }
        // The error decides which argument is null: on success the path goes through, on failure
        // the path is null.
        MAIN.post(() -> listener.onPath(error == null ? path : null, error));
    }

    static void writeBitmap(Bitmap bitmap, String path) throws Exception {
        if (bitmap == null) {
            throw new IllegalArgumentException("no bitmap");
        }
        File target = new File(path);
        makeParent(target);
        String lower = path.toLowerCase();
        // The suffix check ignores case: "a/B.JPG" gives JPEG, and "a/b.webp" gives PNG.
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (OutputStream os = new FileOutputStream(target)) {
            // A false return from compress is turned into an exception, so the listener gets an
            // error instead of a success for an unwritten file.
            if (!bitmap.compress(format, 90, os)) {
                throw new IllegalStateException("bitmap not written");
            }
        }
    }

    static void copy(File src, File target) throws Exception {
        makeParent(target);
        // Try-with-resources closes both streams, even when a read or write fails. The target is
        // overwritten from its start.
        try (InputStream is = new FileInputStream(src); OutputStream os = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        }
    }

    private static void makeParent(File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. If the folder still does not exist, the
            // FileOutputStream constructor throws, and that becomes the reported error.
            parent.mkdirs();
        }
    }
}
