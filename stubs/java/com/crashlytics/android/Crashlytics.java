// Stand-in for com.crashlytics.android.Crashlytics, an outside crash-report service that is not here: the keys
// and user it is given are kept and nothing is sent. a(id) sets the user's id, b(name) the user's name.
package com.crashlytics.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.fabric.sdk.android.Fabric;

public class Crashlytics extends Fabric.Kit {
    private static final Map<String, String> KEYS = new ConcurrentHashMap<>();
    private static volatile String userId;
    private static volatile String userName;

    public static void setBool(String key, boolean value) {
        KEYS.put(key, String.valueOf(value));
    }

    public static void setString(String key, String value) {
        KEYS.put(key, String.valueOf(value));
    }

    public static void a(String identifier) {
        userId = identifier;
    }

    public static void b(String name) {
        userName = name;
    }
}
