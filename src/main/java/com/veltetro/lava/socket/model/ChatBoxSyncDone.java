/*
 * Holds the chat boxes added, updated and deleted by one sync, keeping the three list references
 * exactly as the constructor receives them.
 */
package com.veltetro.lava.socket.model;

import com.veltetro.lava.data.ChatBox;

import java.util.List;

public class ChatBoxSyncDone {

    private List<ChatBox> addList;

    private List<ChatBox> updateList;

    private List<ChatBox> deleteList;

    public ChatBoxSyncDone(List<ChatBox> addList, List<ChatBox> updateList, List<ChatBox> deleteList) {
        this.addList         = addList;
        this.updateList      = updateList;
        this.deleteList      = deleteList;
    }
}
