package com.veltetro.lava.base;

/**
 * The app's keys, its server address and the link prefixes it routes. None is written here: each
 * is read at run time from a system property "lava.NAME" (set by the host, a test, or the start
 * command). A link prefix that is not set never matches a link; a key that is not set is empty.
 */
public final class SecretKeys {

    private static final String PREFIX = "lava.";
    /** Stands for an unset link prefix: no lower-cased link starts with it. */
    private static final String NO_PREFIX = "\u0000";

    public static final String HOME_URL = linkPrefix("home_url");
    public static final String FEED_URL = linkPrefix("feed_url");
    public static final String CHANNEL_URL = linkPrefix("channel_url");
    public static final String JOIN_URL = linkPrefix("join_url");
    public static final String TOPIC_URL = linkPrefix("topic_url");
    public static final String SPACE_URL = linkPrefix("space_url");
    public static final String MSG_URL = linkPrefix("msg_url");
    public static final String CHAT_URL = linkPrefix("chat_url");

    private SecretKeys() {
    }

    static String setting(String name) {
        String value = System.getProperty(PREFIX + name);
        return value == null ? "" : value;
    }

    /** Links are lower-cased before they are matched, so the prefix is too. */
    private static String linkPrefix(String name) {
        String value = setting(name);
        return value.isEmpty() ? NO_PREFIX : value.toLowerCase();
    }

    /** The server's base URL, which AppConfig.init takes. */
    public static String getBaseUrl() {
        return setting("base_url");
    }

    /** The key requests are signed with until the server hands out one for the user. */
    public static String getDefaultSecretKey() {
        return setting("default_secret_key");
    }

    /** The domain of share links, e.g. as "https://HOST". */
    public static String getShareDomain() {
        return setting("share_domain");
    }

    /** The prefix of a short space link, which is followed by a 7-character space code. */
    public static String getSpaceCodeUrl() {
        return linkPrefix("space_code_url");
    }

    public static boolean isTestServer() {
        return Boolean.parseBoolean(setting("test_server"));
    }

    /** Test mode lifts the minimum amounts, so small test payments pass. */
    public static boolean isTestMode() {
        return Boolean.parseBoolean(setting("test_mode"));
    }
}
