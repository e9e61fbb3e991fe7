/*
 * Event holding a CommonLocation; the no-argument constructor leaves currLocation null, so
 * listeners must check it.
 */
package com.veltetro.lava.data.event;

import com.veltetro.location.CommonLocation;

public class LocationChangedEvent {
    public CommonLocation currLocation;

    public LocationChangedEvent() {
    }

    public LocationChangedEvent(CommonLocation currLocation) {
        this.currLocation = currLocation;
    }
}
