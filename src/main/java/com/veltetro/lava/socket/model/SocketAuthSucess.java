/*
 * Wraps an auth-type code chosen from three constants; the sole constructor always overwrites the
 * AUTH_NONE initializer.
 */
package com.veltetro.lava.socket.model;

public class SocketAuthSucess {

    public static final int AUTH_NONE = -1;

    public static final int AUTH_GUIDE = 1;

    public static final int AUTH_SESSION = 2;

    public int authType = AUTH_NONE;

    public SocketAuthSucess(int authType) {
        this.authType = authType;
    }

}
