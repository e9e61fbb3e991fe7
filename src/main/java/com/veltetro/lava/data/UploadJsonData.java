/*
 * Holds up to three uploaded media results, and getImg returns whichever one is set, checking
 * image, then video, then voice.
 */
package com.veltetro.lava.data;

import com.veltetro.http.model.HttpImage;

public class UploadJsonData {
    private HttpImage img;
    private HttpImage video;
    private HttpImage voice;

    /**
     * Returns the first non-null of img, video and voice. For example, with only voice set it
     * returns voice, and with all three null it returns null.
     */
    public HttpImage getImg() {
        if (img != null) {
            return img;
        } else if (video != null) {
            return video;
        } else if (voice != null) {
            return voice;
        } else {
            return null;
        }
    }

    public HttpImage getVideo() {
        return video;
    }

    public HttpImage getVoice() {
        return voice;
    }
}
