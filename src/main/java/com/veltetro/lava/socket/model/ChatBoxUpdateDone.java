/*
 * An empty type with no state, so only its class identifies it.
 */
package com.veltetro.lava.socket.model;

public class ChatBoxUpdateDone {
}
