package com.veltetro.lava.data;

/**
 * One category of the star gallery with its cover image. selected marks the category shown now.
 */
public class GalleryCate {
    private String name;
    private String cover_img;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public boolean isSelected() {
        return selected;
    }
}
