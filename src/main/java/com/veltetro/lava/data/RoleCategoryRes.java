/*
 * Pairs a category name with the list of RoleRes entries under it; the list is returned as stored
 * and is null until setValue runs.
 */
package com.veltetro.lava.data;

import java.util.List;

public class RoleCategoryRes {
    private String category;
    private List<RoleRes> value;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<RoleRes> getValue() {
        return value;
    }

    public void setValue(List<RoleRes> value) {
        this.value = value;
    }


}
