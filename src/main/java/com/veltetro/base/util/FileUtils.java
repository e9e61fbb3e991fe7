/*
 * Helpers for files in the app's private and external storage: closing streams quietly, copying a
 * bundled asset to a path, reading a text file, and returning named working directories that are
 * created the first time they are asked for. The directory getters all return the File whether or
 * not mkdirs succeeded, and getEmojiDir sits under getResDir, so asking for it also creates the
 * resource directory. Failures are printed or logged rather than thrown, so callers see them only
 * as a false result or empty content.
 */
package com.veltetro.base.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Closes any Closeable but skips null and prints, rather than throws, any Throwable. This lets
     * it run in finally blocks after a stream that may never have opened.
     */
    public static void close(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean copyAssetToFile(Context context, String assetName, String filePath) {
        boolean success = false;
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        File outFile = new File(filePath);
        // An existing target is deleted first so the copy always starts from a new file; for a
        // missing target the parent directories are created instead.
        if (!outFile.exists()) {
            outFile.getParentFile().mkdirs();
        } else {
            outFile.delete();
        }
        try {
            in = assetManager.open(assetName);
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until read returns -1, writing only the bytes actually
            // read in each pass.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Reached only when the whole asset was copied; any failure above leaves success false
            // and may leave a partial file on disk.
            success = true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
        return success;
    }


    public static File getResDir(Context context) {
        File file = new File(context.getFilesDir(), "v_res");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getKtvDir(Context context) {
        File file = new File(context.getFilesDir(), "ktv");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getEmojiDir(Context context) {
        File file = new File(getResDir(context), "emoji");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    /**
     * Returns the file's lines, each ending in "\n", or an empty string if the path is a
     * directory, missing or unreadable.
     */
    public static String readFileToString(String filePath) {
        String content = "";
        File file = new File(filePath);
        if (file.isDirectory()) {
            Logger.print("TestFile", "The File doesn't not exist.");
        } else {
            InputStream instream = null;
            try {
                instream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                //分行读取
                while ((line = buffreader.readLine()) != null) {
                    // Every line, the last one included, gets a trailing newline, so a file
                    // holding "a\nb" comes back as "a\nb\n".
                    content += line + "\n";
                }
                instream.close();
            } catch (java.io.FileNotFoundException e) {
                Logger.print("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                Logger.print("TestFile", e.getMessage());
            } finally {
                // This covers paths where an exception skipped the explicit close above; closing a
                // stream a second time does no harm.
                close(instream);
            }
        }
        return content;
    }

    public static File getScreenCapDir(Context context) {
        File file = new File(context.getExternalCacheDir(), "screen_cap");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getExternalFilesDirOrDefault(Context context) {
        // When the platform returns null, this builds the usual Android/data/<package>/files path
        // on primary external storage and creates it if absent.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            File base = Environment.getExternalStorageDirectory();
            dir = new File(base, "/Android/data/" + context.getPackageName() + "/files/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return dir;
    }
}
