package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.Role;

import java.util.List;

/**
 * Response wrapper for the roles of a space, a channel or a member. The list is null until it is
 * set.
 */
public class SpaceRoleParams {
    private List<Role> roles;

    public List<Role> getRoles() {
        return roles;
    }
}
