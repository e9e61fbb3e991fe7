// Stand-in for com.microquation.linkedme.android.LinkedME, an outside deep-link service that is not here. Its
// session starts with the app's screens: a link a screen is opened with (a VIEW intent's data) is kept and,
// once links open at once (immediate), handed to the handle activity with LinkProperties from the link's
// query (extra "lmLinkProperties"), as the service does after it has resolved the link.
package com.microquation.linkedme.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.microquation.linkedme.android.util.LinkProperties;

public class LinkedME {
    public static final String TAG = "LinkedME";

    private static LinkedME instance;
    private Application app;
    private boolean immediate;
    private String handleActivity;
    private Uri pendingLink;

    private LinkedME() {
    }

    /** Starts the session on the application: links that open the app's screens are then seen. */
    public static synchronized LinkedME getInstance(Context context) {
        LinkedME me = getInstance();
        if (context.getApplicationContext() instanceof Application && me.app != context.getApplicationContext()) {
            me.app = (Application) context.getApplicationContext();
            me.pendingLink = null;
            me.app.registerActivityLifecycleCallbacks(me.new Session());
        }
        return me;
    }

    public static synchronized LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    /** Whether a link that arrives opens its screen at once; set, a link kept so far is handed on now. */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
        handOn();
    }

    /** The activity a link opens, by class name. */
    public void setHandleActivity(String activityClassName) {
        this.handleActivity = activityClassName;
    }

    private void handOn() {
        if (!immediate || pendingLink == null || handleActivity == null || app == null) {
            return;
        }
        LinkProperties properties = new LinkProperties();
        properties.setLMLink(pendingLink.toString());
        for (String key : pendingLink.getQueryParameterNames()) {
            properties.addControlParameter(key, pendingLink.getQueryParameter(key));
        }
        pendingLink = null;
        Intent intent = new Intent().setClassName(app, handleActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("lmLinkProperties", properties);
        app.startActivity(intent);
    }

    private class Session implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Intent intent = activity.getIntent();
            if (savedInstanceState == null && intent != null && Intent.ACTION_VIEW.equals(intent.getAction())
                    && intent.getData() != null && !activity.getClass().getName().equals(handleActivity)) {
                pendingLink = intent.getData();
                handOn();
            }
        }

        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
