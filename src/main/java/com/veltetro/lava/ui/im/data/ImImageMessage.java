package com.veltetro.lava.ui.im.data;

import java.util.List;

/**
 * Images picked for a chat box, queued on ImMessageThread: each path is uploaded and sent as its
 * own image snap.
 */
public class ImImageMessage {

    private final long chatboxId;
    private final List<String> imgPaths;

    public ImImageMessage(long chatboxId, List<String> imgPaths) {
        this.chatboxId = chatboxId;
        this.imgPaths = imgPaths;
    }

    public long getChatboxId() {
        return chatboxId;
    }

    public List<String> getImgPaths() {
        return imgPaths;
    }
}
