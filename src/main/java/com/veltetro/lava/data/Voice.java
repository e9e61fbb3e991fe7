package com.veltetro.lava.data;

/**
 * The voice recording of a feed. duration is in seconds.
 */
public class Voice {
    private String voice_url;
    private int duration;

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public int getDuration() {
        return duration;
    }
}
