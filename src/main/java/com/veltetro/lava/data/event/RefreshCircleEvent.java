package com.veltetro.lava.data.event;

import com.veltetro.lava.data.Space;

/**
 * A circle was changed; it carries the circle as it is now.
 */
public class RefreshCircleEvent {
    private Space space;

    public RefreshCircleEvent(Space space) {
        this.space = space;
    }

    public Space getSpace() {
        return space;
    }
}
