package com.veltetro.lava.data;

/**
 * One place in a subject's bonus ranking: the member, the rank, the bonus in yuan and the likes
 * that earned it.
 */
public class SubjectBonusRank {
    private SpaceMember member;
    private int rank;
    private float bonus;
    private long like_count;

    public SpaceMember getMember() {
        return member;
    }

    public int getRank() {
        return rank;
    }

    public float getBonus() {
        return bonus;
    }

    public long getLike_count() {
        return like_count;
    }
}
