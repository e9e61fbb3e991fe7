/*
 * Carries one tab-selected flag, false unless the second constructor sets it.
 */
package com.veltetro.lava.socket.model;

public class ActivityNotifyEvent {

    public boolean tabSelected = false;

    public ActivityNotifyEvent() {
    }

    public ActivityNotifyEvent(boolean ts) {
        tabSelected = ts;
    }
}
