/*
 * Pairs a space id with an integer position and, optionally, a role id; the two-argument
 * constructor leaves role_id at 0.
 */
package com.veltetro.lava.data;

public class SpacePosition {
    private long space_id;
    private long role_id;
    private int position;

    public SpacePosition(long space_id, int position) {
        this.space_id = space_id;
        this.position = position;
    }

    public SpacePosition(long space_id, long role_id, int position) {
        this.space_id = space_id;
        this.role_id = role_id;
        this.position = position;
    }

    public long getSpace_id() {
        return space_id;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getRole_id() {
        return role_id;
    }

    public void setRole_id(long role_id) {
        this.role_id = role_id;
    }

}
