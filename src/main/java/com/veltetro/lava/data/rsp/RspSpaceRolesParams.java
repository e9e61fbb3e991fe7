package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.Role;

import java.util.List;

/**
 * The roles of a space, read from the same response as SpaceRoleParams. The list is null when the
 * response has none.
 */
public class RspSpaceRolesParams {
    public List<Role> roles;
}
