package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.Role;

/**
 * Response wrapper for one role, which is null until it is set.
 */
public class RoleParams {
    private Role role;

    public Role getRole() {
        return role;
    }
}
