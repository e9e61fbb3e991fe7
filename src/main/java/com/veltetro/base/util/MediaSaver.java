/*
 * Saves images where the user can see them, and keeps temporary screenshots. Gallery saves go to a
 * "lava" folder on primary external storage through BitmapSaver, whose callback reports the
 * result. On success the new file is sent to the media scanner so gallery apps pick it up, and a
 * success or failure toast is shown. saveBitmapToCache instead writes a JPEG synchronously into
 * the screen-capture cache directory from FileUtils and returns its path.
 */
package com.veltetro.base.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.veltetro.base.R;

import java.io.File;
import java.io.FileOutputStream;

public class MediaSaver {

    public static void saveBitmap(final Context context, Bitmap bitmap) {
        saveBitmap(context, bitmap, null);
    }

    public static void saveBitmap(final Context context, Bitmap bitmap, String prefix) {
        File file = Environment.getExternalStorageDirectory();
        File dir = new File(file, "lava");
        // With prefix "share" the name is "share_" plus the current milliseconds plus ".png"; a
        // null prefix leaves only the timestamp and extension.
        String name = (prefix == null ? "" : prefix + "_") + System.currentTimeMillis() + ".png";
        final File target = new File(dir, name);
        BitmapSaver.saveBitmap(bitmap, target.getAbsolutePath(), new BitmapSaver.OnSaveListener() {
            @Override
            public void onPath(String path, String error) {
                // A non-null path means BitmapSaver finished. The scan broadcast is built from
                // target, not from the path it reported.
                if (path != null) {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                    ToastUtils.showToast(R.string.operate_sucess);
                } else {
                    ToastUtils.showToast(R.string.operate_failure);
                }
            }
        });
    }

    public static String saveBitmapToCache(Context context, Bitmap bitmap) {
        File file = FileUtils.getScreenCapDir(context);
        String name = "s_cap_" + System.currentTimeMillis() + ".jpg";
        File target = new File(file, name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(target);
            // Writes JPEG at quality 80. flush pushes any buffered bytes out before the finally
            // block closes the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(fos);
        }
        // The path is returned even if writing threw, so the string alone does not show that the
        // file holds an image.
        return target.getAbsolutePath();
    }

    public static void copyFileToGallery(final Context context, String src, String suffix) {
        File file = Environment.getExternalStorageDirectory();
        File dir = new File(file, "lava");
        // suffix is joined directly to the millisecond timestamp, so it must include its own dot,
        // as in ".mp4", for the name to have an extension.
        String name = System.currentTimeMillis() + suffix;
        final File target = new File(dir, name);
        BitmapSaver.saveBitmap(src, target.getAbsolutePath(), new BitmapSaver.OnSaveListener() {
            @Override
            public void onPath(String path, String error) {
                if (path != null) {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                    ToastUtils.showToast(R.string.operate_sucess);
                } else {
                    ToastUtils.showToast(R.string.operate_failure);
                }
            }
        });
    }

}
