/*
 * Carries no data; posting an instance is the whole message.
 */
package com.veltetro.lava.data.event;

public class ChannelDeleteSync {
}
