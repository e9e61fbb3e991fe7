package com.veltetro.lava.ui.im;

/**
 * A voice message being recorded into a chat box: ImMessageThread.sendVoice builds the voice snap
 * from it when recording starts, with the local file as the voice url, which the upload replaces
 * with the server's voice id.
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

    /** 0 until the recording is uploaded. */
    public long getVoiceId() {
        return voiceId;
    }

    /** Seconds; 0 while recording. */
    public int getDuration() {
        return duration;
    }
}
