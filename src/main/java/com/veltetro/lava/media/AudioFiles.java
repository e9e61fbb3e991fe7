/*
 * Builds file locations for audio under the directory FileUtils returns for the app. Recordings go
 * in an "audio" folder and downloads in "audio/download", and each folder is created when first
 * requested. New recordings are named by the current time in milliseconds and downloads by a hash
 * of their URL, so a given URL always maps to the same file.
 */
package com.veltetro.lava.media;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.StringUtils;

import java.io.File;

public class AudioFiles {
    public static File getAudioDir() {
        File baseDir = FileUtils.getExternalFilesDirOrDefault(BaseApplication.getApp());
        File dir = new File(baseDir, "audio");
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static File getDownloadDir() {
        File baseDir = FileUtils.getExternalFilesDirOrDefault(BaseApplication.getApp());
        File dir = new File(baseDir, "audio/download");
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static String newRecordPath() {
        File baseDir = getAudioDir();
        return new File(baseDir, System.currentTimeMillis() + ".3gp").getAbsolutePath();
    }

    public static String getDownloadPath(String url) {
        File baseDir = getDownloadDir();
        return new File(baseDir, StringUtils.hash(url) + ".3gp").getAbsolutePath();
    }

    public static boolean isCached(String source) {
        return (source.startsWith("http://") || source.startsWith("https://")
                ? new File(getDownloadPath(source))
                : new File(source)).exists();
    }
}
