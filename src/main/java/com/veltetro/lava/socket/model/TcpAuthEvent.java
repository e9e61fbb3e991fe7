package com.veltetro.lava.socket.model;

/**
 * Has no fields; only its type carries meaning.
 */
public class TcpAuthEvent {

    public TcpAuthEvent() {

    }

}
