package com.veltetro.lava.data;

import java.util.ArrayList;

/**
 * Preview of a web page shared in a link feed. type tells what the page shows: Feed.TYPE_VIDEO
 * for a video page, Feed.TYPE_IMG for an image page, anything else for a plain page.
 */
public class PageLink {
    private long id;
    private String link_url;
    private String title;
    private String cover_url;
    private String video_url;
    private ArrayList<ImageInfo> images;
    private int type;

    public long getId() {
        return id;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public ArrayList<ImageInfo> getImages() {
        return images;
    }

    public boolean isVideoItem() {
        return type == Feed.TYPE_VIDEO;
    }

    public boolean isImageItem() {
        return type == Feed.TYPE_IMG;
    }
}
