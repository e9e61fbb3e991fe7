package com.veltetro.lava.ui.im;

/**
 * A voice message being recorded into a chat box: ImMessageThread.sendVoice builds the voice snap
 * from it when recording starts, with the local file as the voice url; the upload then sets the
 * server's voice id on the snap itself.
 */
public class ImVoiceSendCallback {

    private final long chatboxId;
    private final String voiceUrl;
    private long voiceId;
    private int duration;

    public ImVoiceSendCallback(long chatboxId, String voiceUrl) {
        this.chatboxId = chatboxId;
        this.voiceUrl = voiceUrl;
    }

    public long getChatboxId() {
        return chatboxId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    /** 0: the snap is built before the upload, which records the server's id on the snap. */
    public long getVoiceId() {
        return voiceId;
    }

    /** Seconds; 0, as the snap is built when recording starts. */
    public int getDuration() {
        return duration;
    }
}
