package com.veltetro.push;

import android.content.Context;

/**
 * What the push service tells the app, as PushManager delivers it.
 */
public interface PushCallback {

    /** The device got its push registration id. */
    void onRegister(Context context, String registrationId);

    /** A custom (silent) message arrived. */
    void onMessageReceived(Context context, PushMessage message);

    void onError(Context context, String error);

    /** The user opened a notification. */
    void onNotificationClicked(Context context, PushMessage message);

    /** A notification was shown. */
    void onNotificationArrived(Context context, PushMessage message);
}
