package com.veltetro.platform.model;

import android.graphics.Bitmap;

/**
 * What ShareHelper shares. Share types: 0 = a web page (url, title, description, bitmap or
 * imagePath as its thumbnail), 1 = an image (bitmap or imagePath), 3 = plain text (content).
 * Platforms: 0 = Weixin chat, 1 = Weixin moments, 2 = QQ, 3 = QZone, 4 = Weibo.
 *
 * The screens use other names for some values: channel is the platform, shareUrl the url,
 * thumbBitmap the bitmap.
 */
public class ThirdShareInfo {

    private int shareType;
    private int platform;
    private String title;
    private String description;
    private String url;
    private String content;
    private Bitmap bitmap;
    private String imagePath;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setChannel(int channel) {
        this.platform = channel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return url;
    }

    public void setShareUrl(String shareUrl) {
        this.url = shareUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.bitmap = thumbBitmap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
