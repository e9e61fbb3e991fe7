package com.veltetro.lava.data.event;

import com.veltetro.lava.data.User;

/**
 * The user's profile was changed; it carries the user as it is now.
 */
public class RefreshUserEvent {
    public final User user;

    public RefreshUserEvent(User user) {
        this.user = user;
    }
}
