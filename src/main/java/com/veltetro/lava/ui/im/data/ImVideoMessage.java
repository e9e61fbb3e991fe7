package com.veltetro.lava.ui.im.data;

/**
 * A local video queued on ImMessageThread for a chat box. The snap built from it shows the local
 * path until the upload returns the server's video id.
 */
public class ImVideoMessage {

    private final long chatboxId;
    private final String videoPath;
    private long video_id;

    public ImVideoMessage(long chatboxId, String videoPath) {
        this.chatboxId = chatboxId;
        this.videoPath = videoPath;
    }

    public long getChatboxId() {
        return chatboxId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** 0 until the video is uploaded. */
    public long getVideo_id() {
        return video_id;
    }
}
