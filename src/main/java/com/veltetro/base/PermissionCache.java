package com.veltetro.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the app last learned about a permission ("camera", "audio", "location"), for systems
 * without runtime permissions, where only a probe tells whether the ROM lets the app use it.
 * Until something is stored a permission counts as granted, as such systems grant at install.
 */
public class PermissionCache {

    private static final Map<String, Boolean> states = new ConcurrentHashMap<>();

    public static boolean get(String permission) {
        Boolean granted = states.get(permission);
        return granted == null || granted;
    }

    public static void put(String permission, boolean granted) {
        states.put(permission, granted);
    }
}
