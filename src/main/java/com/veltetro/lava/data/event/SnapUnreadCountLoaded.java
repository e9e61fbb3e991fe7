/*
 * Event carrying an unread message count as a public int.
 */
package com.veltetro.lava.data.event;

public class SnapUnreadCountLoaded {
    public int unreadMsgCount;

    public SnapUnreadCountLoaded(int unreadMsgCount){
        this.unreadMsgCount = unreadMsgCount;
    }
}
