package com.veltetro.lava.data.event;

import com.veltetro.lava.data.Space;

import java.util.List;

/**
 * The list of the user's spaces was loaded again; it carries the new list.
 */
public class SpacesListChange {
    private List<Space> list;

    public SpacesListChange(List<Space> list) {
        this.list = list;
    }

    public List<Space> getList() {
        return list;
    }
}
