/*
 * Keeps one app-wide PushCallback and application context in static fields and routes each push
 * event to that callback. init stores both, starts PushClient and at once reports a registration
 * id the device already has. PushReceiver then calls the package-private on methods, and each
 * forwards only while a callback is set, so events that arrive before init are dropped. Calling
 * init again replaces the callback.
 */
package com.veltetro.push;

import android.content.Context;
import android.text.TextUtils;

/**
 * Starts the push service and hands what it delivers (through PushReceiver) to the app's
 * PushCallback. Aliases tie the device to the logged-in user.
 */
public class PushManager {

    private static PushCallback callback;
    private static Context appContext;

    public static void init(Context context, boolean debug, PushCallback pushCallback) {
        // Falls back to the given context when getApplicationContext returns null, so appContext
        // is never null for a non-null argument.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Set before the registration check below, so the immediate onRegister reaches this
        // callback rather than being dropped.
        callback = pushCallback;
        PushClient.init(appContext, debug);
        // A device registered in an earlier run gets no new registration broadcast.
        String registrationId = PushClient.getRegistrationId(appContext);
        if (!TextUtils.isEmpty(registrationId)) {
            onRegister(appContext, registrationId);
        }
    }

    public static void bindAlias(Context context, String alias) {
        PushClient.bindUserId(context, alias);
    }

    public static void unbindAlias(Context context, String alias) {
        PushClient.unbindUserId(context, alias);
    }

    static PushCallback getCallback() {
        return callback;
    }

    static void onRegister(Context context, String registrationId) {
        if (callback != null) {
            callback.onRegister(context, registrationId);
        }
    }

    static void onMessageReceived(Context context, PushMessage message) {
        if (callback != null) {
            callback.onMessageReceived(context, message);
        }
    }

    static void onNotificationArrived(Context context, PushMessage message) {
        if (callback != null) {
            callback.onNotificationArrived(context, message);
        }
    }

    static void onNotificationClicked(Context context, PushMessage message) {
        if (callback != null) {
            callback.onNotificationClicked(context, message);
        }
    }

    static void onError(Context context, String error) {
        if (callback != null) {
            callback.onError(context, error);
        }
    }
}
