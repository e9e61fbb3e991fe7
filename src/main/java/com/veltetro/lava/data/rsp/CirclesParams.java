package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.Space;

import java.util.List;

/**
 * Response wrapper for a list of circles. The list is null until it is set.
 */
public class CirclesParams {
    private List<Space> spaces;

    public List<Space> getSpaces() {
        return spaces;
    }
}
