package com.veltetro.base;

/**
 * Records what a permission request found out. The value goes to PermissionCache, where
 * PermissionUtils reads it.
 */
public class PermissionState {

    public static void set(String permission, boolean granted) {
        PermissionCache.put(permission, granted);
    }
}
