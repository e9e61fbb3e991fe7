package com.veltetro.lava.data;

/**
 * One built-in role icon as listed in the role icon resources: the role name and the file name,
 * without ".png", of its big icon.
 */
public class RoleRes {
    private String name;
    private String big_icon;

    public String getName() {
        return name;
    }

    public String getBig_icon() {
        return big_icon;
    }
}
