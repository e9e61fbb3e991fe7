package com.veltetro.push;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's side of the push service (JPush): starts it, and ties the device to a user id (the
 * alias the server sends to) or unties it.
 */
public class PushClient {

    private static int sequence = 0;

    public static void init(Context context, boolean debug) {
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(context.getApplicationContext());
    }

    /** The registration id, or "" while the device has none yet. */
    public static String getRegistrationId(Context context) {
        String id = JPushInterface.getRegistrationID(context.getApplicationContext());
        return id == null ? "" : id;
    }

    public static void bindUserId(Context context, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        JPushInterface.setAlias(context.getApplicationContext(), nextSequence(), userId);
    }

    public static void unbindUserId(Context context, String userId) {
        JPushInterface.deleteAlias(context.getApplicationContext(), nextSequence());
    }

    private static synchronized int nextSequence() {
        return ++sequence;
    }
}
