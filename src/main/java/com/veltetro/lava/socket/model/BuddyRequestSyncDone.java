/*
 * Bundles the added, updated and deleted buddy requests from one sync as public lists, stored as
 * given with no copy or null check.
 */
package com.veltetro.lava.socket.model;

import com.veltetro.lava.data.BuddyRequest;

import java.util.List;

public class BuddyRequestSyncDone {

    public List<BuddyRequest> addList;

    public List<BuddyRequest> updateList;

    public List<BuddyRequest> deleteList;

    public BuddyRequestSyncDone(List<BuddyRequest> addList, List<BuddyRequest> updateList, List<BuddyRequest> deleteList) {
        this.addList        = addList;
        this.updateList     = updateList;
        this.deleteList     = deleteList;
    }
}
