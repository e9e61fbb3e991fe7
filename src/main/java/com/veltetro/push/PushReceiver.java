/*
 * Turns each push-service broadcast into one PushManager call, chosen by its action: registration
 * id, custom message, notification shown or notification opened; any other action is ignored.
 * Message fields come from the intent's extras, and the receiver keeps no state between
 * broadcasts.
 */
package com.veltetro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push service's broadcasts (registration, custom message, notification shown or
 * opened) and passes them to PushManager.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // With no extras an empty Bundle is used, so every getString below returns null instead of
        // the call failing.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            PushManager.onRegister(context, extras.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // A custom message has no separate extra data, so its text fills both description and
            // content.
            PushManager.onMessageReceived(context, new PushMessage(extras.getString(JPushInterface.EXTRA_MSG_ID),
                    extras.getString(JPushInterface.EXTRA_TITLE), extras.getString(JPushInterface.EXTRA_MESSAGE),
                    extras.getString(JPushInterface.EXTRA_MESSAGE)));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            PushManager.onNotificationArrived(context, notification(extras));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            PushManager.onNotificationClicked(context, notification(extras));
        }
    }

    /**
     * Notifications differ: description is the alert text, content the EXTRA_EXTRA data.
     */
    private static PushMessage notification(Bundle extras) {
        return new PushMessage(extras.getString(JPushInterface.EXTRA_MSG_ID),
                extras.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE), extras.getString(JPushInterface.EXTRA_ALERT),
                extras.getString(JPushInterface.EXTRA_EXTRA));
    }
}
