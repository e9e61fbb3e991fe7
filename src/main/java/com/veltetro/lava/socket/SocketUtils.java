/*
 * Declares an empty class with no fields or methods.
 */
package com.veltetro.lava.socket;

public class SocketUtils {
}
