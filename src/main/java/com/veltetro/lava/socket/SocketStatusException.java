/*
 * Exception that carries a SocketStatus telling why a socket request failed; callers read it with
 * getStatus.
 */
package com.veltetro.lava.socket;

public class SocketStatusException extends Exception {

    public enum SocketStatus {
        STATUS_TIMEOUT,
        STATUS_NO_CONNECTION,
        STATUS_NETWORK_UNAVALIABLE,
        STATUS_NOT_AUTH,
        STATUS_PARAM_EXCEPTION,
        STATUS_UNKONWN,
    }

    private SocketStatus status;

    public SocketStatusException(SocketStatus status) {
        this.status = status;
    }

    public SocketStatus getStatus() {
        return status;
    }
}
