package com.veltetro.lava.data;

/**
 * The video of a feed. duration is in seconds; width and height are 0 when unknown.
 */
public class Video {
    private String video_url;
    private String cover_url;
    private int width;
    private int height;
    private int duration;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }
}
