/*
 * UserStats is a plain holder for a user id and four counters with no logic. parseExtendData reads
 * only the four counts, so uid here is never copied into User.
 */
package com.veltetro.lava.data;

/**
 * Per-user counters held as UserExtend.stats, which User.parseExtendData copies into User's
 * count fields.
 */
public class UserStats {
    /**
     * Stored beside the counts, but nothing in User reads it.
     */
    private long uid;
    private long topic_count;
    private long circle_count;
    private long follow_count;
    private long follower_count;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTopic_count() {
        return topic_count;
    }

    public void setTopic_count(long topic_count) {
        this.topic_count = topic_count;
    }

    public long getCircle_count() {
        return circle_count;
    }

    public void setCircle_count(long circle_count) {
        this.circle_count = circle_count;
    }

    public long getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(long follow_count) {
        this.follow_count = follow_count;
    }

    public long getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(long follower_count) {
        this.follower_count = follower_count;
    }
}
