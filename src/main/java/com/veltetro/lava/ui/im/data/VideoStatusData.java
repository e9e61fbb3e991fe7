package com.veltetro.lava.ui.im.data;

import android.view.SurfaceView;

import com.veltetro.proto.fun.FunObject;

/**
 * One slot of the live group grid: a party member in the video chat with the view showing their
 * video. The no-argument form is an empty slot (ucode 0, not enabled).
 */
public class VideoStatusData {

    private final FunObject.PartyMember member;
    private final SurfaceView surfaceView;
    private final int ucode;

    public VideoStatusData() {
        this(null, null);
    }

    /** The member's ucode must be numeric (the video engine's uid). */
    public VideoStatusData(FunObject.PartyMember member, SurfaceView surfaceView) {
        this.member = member;
        this.surfaceView = surfaceView;
        this.ucode = member == null ? 0 : Integer.parseInt(member.getUcode());
    }

    public FunObject.PartyMember getMember() {
        return member;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /** The member's video uid; 0 for an empty slot. */
    public int getUcode() {
        return ucode;
    }

    /** True when the slot holds a member. */
    public boolean isEnable() {
        return member != null;
    }
}
