/*
 * Holds the users added, updated and deleted by one sync. The constructor stores the three list
 * references as passed, and the getters hand back those same references, which may be null.
 */
package com.veltetro.lava.socket.model;

import com.veltetro.lava.data.User;

import java.util.List;

public class BuddySyncDone {

    private List<User> addList;

    private List<User> updateList;

    private List<User> deleteList;

    public BuddySyncDone(List<User> addList, List<User> updateList, List<User> deleteList) {
        this.addList         = addList;
        this.updateList      = updateList;
        this.deleteList      = deleteList;
    }

    public List<User> getAddList() {
        return addList;
    }

    public List<User> getUpdateList() {
        return updateList;
    }

    public List<User> getDeleteList() {
        return deleteList;
    }
}
