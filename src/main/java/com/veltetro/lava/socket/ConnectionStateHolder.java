/*
 * Holds one ConnectionState fixed at construction; there is no setter, so a new state needs a new
 * holder.
 */
package com.veltetro.lava.socket;

public class ConnectionStateHolder {
    private ConnectionState state;

    public ConnectionStateHolder(ConnectionState state) {
        this.state = state;
    }

    public enum ConnectionState {
        DISCONNECTED,
        CONNECTED,
        CONNECTFAILED
    }

    public ConnectionState getState() {
        return state;
    }
}
