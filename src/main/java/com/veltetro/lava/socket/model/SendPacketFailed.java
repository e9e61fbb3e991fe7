/*
 * A stateless empty type whose instances carry nothing beyond their class.
 */
package com.veltetro.lava.socket.model;

public class SendPacketFailed {
}
