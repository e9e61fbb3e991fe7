package me.nereo.multi_image_selector.util;

import java.util.Locale;

/**
 * Tells image files by their name's extension (jpg, jpeg, png, gif, bmp, webp; any case).
 */
public class ImageFileFilter {

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static boolean isImageFile(String fileName) {
        if (fileName == null) {
            return false;
        }
        String lower = fileName.toLowerCase(Locale.US);
        for (String extension : EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
