/*
 * Holds the snaps added, updated and deleted by one sync and answers queries per chat box. The
 * three-list constructor gathers the chatbox id of every snap in any non-null list into a set, so
 * hasChatBoxId can tell whether a chat box is touched at all. Each getter filters its list by chat
 * box on every call and builds a fresh result.
 */
package com.veltetro.lava.socket.model;

import com.veltetro.lava.data.Snap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SnapSyncDone {

    public List<Snap> addList;

    private List<Snap> updateList;

    private List<Snap> deleteList;

    /**
     * Union of the chatbox ids across all three lists; it is never null because both constructors
     * create it.
     */
    private Set<Long> chatBoxIds;

    public SnapSyncDone(List<Snap> addList, List<Snap> updateList, List<Snap> deleteList) {
        this.addList         = addList;
        this.updateList      = updateList;
        this.deleteList      = deleteList;

        chatBoxIds = new HashSet<>();
        if (addList != null) {
            for (Snap s : addList) {
                chatBoxIds.add(s.getChatbox_id());
            }
        }
        if (updateList != null) {
            for (Snap s : updateList) {
                chatBoxIds.add(s.getChatbox_id());
            }
        }
        if (deleteList != null) {
            for (Snap s : deleteList) {
                chatBoxIds.add(s.getChatbox_id());
            }
        }
    }

    /**
     * Leaves all three lists null, so hasChatBoxId is false and each getter returns null.
     */
    public SnapSyncDone(){
        chatBoxIds = new HashSet<>();
    }

    /**
     * Linear scan comparing unboxed ids; for example, with ids {4, 9}, asking for 9 gives true and
     * 5 gives false.
     */
    public boolean hasChatBoxId(long cb_id) {
        for (long id : chatBoxIds) {
            if (id == cb_id) {
                return true;
            }
        }
        return false;
    }

    public List<Snap> getAddList(long chatbox_id) {
        // Null means the list itself is null or empty, while a non-empty list with no match for
        // chatbox_id yields an empty list, so callers must handle both results.
        if (addList == null || addList.isEmpty()) {
            return null;
        }
        List<Snap> result = new ArrayList<>();
        for (Snap s : addList) {
            if (s.getChatbox_id() == chatbox_id) {
                result.add(s);
            }
        }
        return result;
    }

    public List<Snap> getUpdateList(long chatbox_id) {
        if (updateList == null || updateList.isEmpty()) {
            return null;
        }
        List<Snap> result = new ArrayList<>();
        for (Snap s : updateList) {
            if (s.getChatbox_id() == chatbox_id) {
                result.add(s);
            }
        }
        return result;
    }

    public List<Snap> getDeleteList(long chatbox_id) {
        if (deleteList == null || deleteList.isEmpty()) {
            return null;
        }
        List<Snap> result = new ArrayList<>();
        for (Snap s : deleteList) {
            if (s.getChatbox_id() == chatbox_id) {
                result.add(s);
            }
        }
        return result;
    }

}
