package me.nereo.multi_image_selector.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of media for the selector's folder list: name, path, cover and the media inside.
 * Folders are equal when their paths are.
 */
public class ImageFolder {

    public String name;
    public String path;
    public Media cover;
    public List<Media> images = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageFolder)) {
            return false;
        }
        String other = ((ImageFolder) o).path;
        return path == null ? other == null : path.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        return hashIgnoringCase(path);
    }

    /**
     * A hash that agrees with equalsIgnoreCase, which compares characters upper-cased and then
     * lower-cased; 0 for null.
     */
    static int hashIgnoringCase(String text) {
        if (text == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < text.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
        }
        return h;
    }
}
