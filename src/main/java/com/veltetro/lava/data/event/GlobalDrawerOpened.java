/*
 * Empty event; its constructor does nothing beyond calling Object's constructor.
 */
package com.veltetro.lava.data.event;

public class GlobalDrawerOpened {
    public GlobalDrawerOpened(){
        super();
    }
}
