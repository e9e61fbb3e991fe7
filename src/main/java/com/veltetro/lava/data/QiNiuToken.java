/*
 * Holds three token strings, one each for image, video and voice uploads, plus a single
 * expire_time shared by all three. It is a plain holder with no validation, so unset tokens are
 * null and the expiry is zero.
 */
package com.veltetro.lava.data;

public class QiNiuToken {
    private String image_token;

    private String video_token;

    private String voice_token;

    private long expire_time;

    public String getImage_token() {
        return image_token;
    }

    public void setImage_token(String image_token) {
        this.image_token = image_token;
    }

    public String getVideo_token() {
        return video_token;
    }

    public void setVideo_token(String video_token) {
        this.video_token = video_token;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public String getVoice_token() {
        return voice_token;
    }

    public void setVoice_token(String voice_token) {
        this.voice_token = voice_token;
    }
}
