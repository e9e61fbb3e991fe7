package com.veltetro.lava.socket.model;

import com.veltetro.lava.data.Snap;

import java.util.List;

/**
 * The snaps one channel sync added, updated and deleted (deleted ones by id), and the sync's last
 * key as dataVersion. The lists are held as passed, without copying.
 */
public class ChannelSyncDone {

    private long spaceId;

    private long channelId;

    private long dataVersion;

    private List<Snap> addList;

    private List<Snap> updateList;

    private List<Long> deleteList;

    public ChannelSyncDone(long spaceId, long channelId, long dataVersion, List<Snap> addList,
                           List<Snap> updateList, List<Long> deleteList) {
        this.spaceId = spaceId;
        this.channelId = channelId;
        this.dataVersion = dataVersion;
        this.addList = addList;
        this.updateList = updateList;
        this.deleteList = deleteList;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getDataVersion() {
        return dataVersion;
    }

    public List<Snap> getAddList() {
        return addList;
    }

    public List<Snap> getUpdateList() {
        return updateList;
    }

    public List<Long> getDeleteList() {
        return deleteList;
    }
}
