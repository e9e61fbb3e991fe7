/*
 * A plain value holder. The progress factory fills in status and percent. An end event is made
 * with the constructor and filled in through setImage and setPath. Several getters are other names
 * for the same field.
 */
package com.veltetro.http.download;

import com.veltetro.http.model.HttpImage;

/**
 * One step of a download or upload: status 1 carries a progress percent, status 2 marks the end
 * and may carry the uploaded image and the local path.
 */
public class DownloadEvent {

    /**
     * The constructor accepts any int; nothing limits it to 1 or 2.
     */
    private int status;
    private int progress;
    private HttpImage image;
    private String path;

    public DownloadEvent(int status) {
        this.status = status;
    }

    public static DownloadEvent progress(int percent) {
        DownloadEvent event = new DownloadEvent(1);
        // The percent is stored as given, with no clamping, so 150 stays 150.
        event.progress = percent;
        return event;
    }

    public static DownloadEvent ofProgress(int percent) {
        return progress(percent);
    }

    public int getStatus() {
        return status;
    }

    public int getState() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public HttpImage getImage() {
        return image;
    }

    public HttpImage getResult() {
        return image;
    }

    public HttpImage getData() {
        return image;
    }

    public HttpImage getHttpImage() {
        return image;
    }

    public void setImage(HttpImage image) {
        this.image = image;
    }

    public String getPath() {
        return path;
    }

    public String getFilePath() {
        return path;
    }

    /**
     * Returns the local path, not the image's address; that address is on getImage().
     */
    public String getUrl() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
