/*
 * Data-free event; receivers react only to its class.
 */
package com.veltetro.lava.data.event;

public class CurrentSapceChanged {
}
