/*
 * A mutable holder for one SpaceMember, exposed through a plain getter and setter pair.
 */
package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.SpaceMember;

public class SpaceMemberParam {
    private SpaceMember space_member;

    public SpaceMember getSpace_member() {
        return space_member;
    }

    public void setSpace_member(SpaceMember space_member) {
        this.space_member = space_member;
    }
}
