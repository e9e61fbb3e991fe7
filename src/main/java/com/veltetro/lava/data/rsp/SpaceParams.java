package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.Space;

/**
 * Response wrapper for one space, which is null until it is set.
 */
public class SpaceParams {
    public Space space;
}
