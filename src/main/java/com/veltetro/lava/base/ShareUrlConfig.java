package com.veltetro.lava.base;

/**
 * The addresses share links are built on. Like SecretKeys, none is written here: each comes from
 * the system property "lava.NAME" at run time, empty when unset. The subject and feed bases end
 * where a query parameter can follow (e.g. "...?").
 */
public final class ShareUrlConfig {

    public static final String subjectShareUrl = SecretKeys.setting("subject_share_url");
    public static final String feedShareUrl = SecretKeys.setting("feed_share_url");

    private ShareUrlConfig() {
    }

    /** The invite link base; the invite code follows after a "/". */
    public static String getInviteBaseUrl() {
        return SecretKeys.setting("invite_base_url");
    }
}
