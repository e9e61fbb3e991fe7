/*
 * Unpacks a zip archive into a target directory one entry at a time and keeps the paths of the
 * entries it wrote. unzip walks the entries in archive order and passes each to extractEntry.
 * extractEntry resolves the entry against the target, refuses any whose canonical path falls
 * outside it, and copies the entry's bytes into a newly created file. A refused or failed entry
 * gives null and is tried once more; after that it is left out of the result and the remaining
 * entries continue.
 */
package com.veltetro.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * Extracts every entry into distDir, and an entry that fails is tried once more. An error
     * opening or reading the archive is logged and ends extraction. Returns the paths extracted.
     */
    public static List<String> unzip(Context context, File zipFile, File distDir) {
        List<String> results = new ArrayList<>();
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Logger.print("unzip s" + entry.getName());
                File file = extractEntry(zip, entry, distDir);
                if (file == null) {
                    Logger.print("retry onece" + entry.getName());
                    file = extractEntry(zip, entry, distDir);
                }
                // Directory entries that were created add their paths as well, so the list can
                // hold both directories and files.
                if (file != null) {
                    results.add(file.getPath());
                }
                Logger.print("unzip end" + entry.getName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The ZipFile is also closed when an exception ends the loop early, and the paths
            // gathered so far are still returned.
            FileUtils.close(zip);
        }
        return results;
    }

    private static File extractEntry(ZipFile zipFile, ZipEntry entry, File distDir) {
        InputStream is = null;
        OutputStream os = null;
        File file = null;
        try {
            file = new File(distDir, entry.getName());
            // 条目路径不能跳出目标目录
            if (!file.getCanonicalPath().startsWith(distDir.getCanonicalPath() + File.separator)) {
                return null;
            }
            if (entry.isDirectory()) {
                file.mkdirs();
            } else {
                if (!file.getParentFile().exists()) {
                    file.mkdirs();
                }
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                is = zipFile.getInputStream(entry);
                os = new FileOutputStream(file);
                byte[] buffer = new byte[4048];
                int len = 0;
                // Copies until read returns 0 or less, writing only the bytes read in each pass.
                while ((len = is.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one partway through copying, drops the File so unzip treats
            // the entry as failed; a partly written file may remain on disk.
            file = null;
        } finally {
            FileUtils.close(is);
            FileUtils.close(os);
        }
        return file;
    }

}
