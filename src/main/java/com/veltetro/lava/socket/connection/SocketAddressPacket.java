package com.veltetro.lava.socket.connection;

import com.veltetro.http.model.SocketUrl;

/**
 * The address to connect to, one of the "socket_addresses" the server hands out. An address
 * without a scheme is taken as ws://.
 */
public class SocketAddressPacket extends SocketPacket {

    private final String url;

    public SocketAddressPacket(SocketUrl socketUrl) {
        this(socketUrl.getUrl());
    }

    public SocketAddressPacket(String url) {
        this.url = url;
    }

    public String getUrl() {
        if (url != null && !url.contains("://")) {
            return "ws://" + url;
        }
        return url;
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
