package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.Space;

/**
 * Response wrapper for the circle that was joined, created or looked up.
 */
public class CircleJoinParams {
    private Space space;

    public Space getSpace() {
        return space;
    }
}
