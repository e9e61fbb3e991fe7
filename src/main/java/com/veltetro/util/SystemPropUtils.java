package com.veltetro.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, which apps reach only by
 * reflection). A property that is missing or cannot be read gives the default.
 */
public class SystemPropUtils {

    public static String get(Context context, String key, String def) {
        try {
            Class<?> props = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    public static int getInt(Context context, String key, int def) {
        try {
            Class<?> props = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method getInt = props.getMethod("getInt", String.class, int.class);
            return (Integer) getInt.invoke(null, key, def);
        } catch (Throwable e) {
            return def;
        }
    }
}
