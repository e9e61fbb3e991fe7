/*
 * Holds process-wide settings set once through init(): the base URL, which can be replaced, the
 * logging switch passed on to Logger, and a test-server flag that picks the cookie domain.
 */
package com.veltetro.base;

import com.veltetro.base.util.Logger;

public class AppConfig {

    /**
     * Returned by getBaseUrl() until init() replaces it.
     */
    private static String baseUrl = "https://www.app-service.example";

    private static boolean testServer;

    private static boolean logEnabled;

    public static void init(boolean logEnabled, boolean testServer, String url) {
        AppConfig.logEnabled = logEnabled;
        AppConfig.testServer = testServer;
        Logger.setEnabled(AppConfig.logEnabled);
        AppConfig.baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getCookieDomain() {
        // Depends only on the test-server flag, not on the URL given to init().
        return testServer ? ".test-service.example" : ".app-service.example";
    }

}
