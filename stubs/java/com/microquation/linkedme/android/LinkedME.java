// Stand-in for com.microquation.linkedme.android.LinkedME, an outside deep-link service that is not here: no
// deep link ever arrives, so the settings are kept only.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {
    public static final String TAG = "LinkedME";

    private static LinkedME instance;
    private boolean immediate;
    private String handleActivity;

    private LinkedME() {
    }

    public static synchronized LinkedME getInstance(Context context) {
        return getInstance();
    }

    public static synchronized LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    /** Whether a link that arrives opens its screen at once. */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    /** The activity a link opens, by class name. */
    public void setHandleActivity(String activityClassName) {
        this.handleActivity = activityClassName;
    }
}
