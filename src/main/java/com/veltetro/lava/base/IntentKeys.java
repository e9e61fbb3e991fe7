/*
 * Holds one public static string key; it is not final, so any code can reassign it.
 */
package com.veltetro.lava.base;

public class IntentKeys {
    static public String userAccountModeKey = "com.veltetro.fun.ui.setting.UserAccountActivity_mode_key";
}
