package com.veltetro.lava.data;

import com.google.gson.annotations.SerializedName;

/**
 * A hot search word with an optional icon.
 */
public class HotSearchKey {
    private String text;
    @SerializedName("icon_url")
    private String iconUrl;

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
