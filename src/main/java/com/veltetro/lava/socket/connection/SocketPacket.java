package com.veltetro.lava.socket.connection;

/**
 * Something that travels over the socket connection. getName is what the logs show.
 */
public abstract class SocketPacket {

    public String getName() {
        return getClass().getSimpleName();
    }
}
