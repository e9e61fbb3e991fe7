package com.veltetro.lava.data.event;

/**
 * The server changed a space. type is the server's modification type: 2 when the user was
 * removed from the space, 4 when the space was dissolved.
 */
public class SpaceModifySync {
    private long spaceId;
    private int type;

    public SpaceModifySync(long spaceId, int type) {
        this.spaceId = spaceId;
        this.type = type;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public int getType() {
        return type;
    }
}
