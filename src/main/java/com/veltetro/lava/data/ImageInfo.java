package com.veltetro.lava.data;

/**
 * One image of a feed, a link preview or a vote. width and height are 0 when the size is unknown,
 * for example for an image built from a local path.
 */
public class ImageInfo {
    private String img_url;
    private int width;
    private int height;

    public ImageInfo() {
    }

    public ImageInfo(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
