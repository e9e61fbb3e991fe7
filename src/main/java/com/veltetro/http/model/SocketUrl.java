package com.veltetro.http.model;

/**
 * One WebSocket address from the server's "socket_addresses" list.
 */
public class SocketUrl {

    private String url;

    public String getUrl() {
        return url;
    }
}
