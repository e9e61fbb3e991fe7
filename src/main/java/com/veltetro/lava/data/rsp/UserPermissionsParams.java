/*
 * Holds a map from long keys to long values under permissions, with a getter and a setter.
 */
package com.veltetro.lava.data.rsp;

import java.util.Map;

public class UserPermissionsParams {
    private Map<Long, Long> permissions;

    public Map<Long, Long> getPermissions() {
        return permissions;
    }

    public void setPermissions(Map<Long, Long> permissions) {
        this.permissions = permissions;
    }
}
