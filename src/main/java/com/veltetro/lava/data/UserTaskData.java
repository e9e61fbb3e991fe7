/*
 * UserTaskData holds, for one user in one space, the progress count and the experience value of
 * each task kind. getCount and getExp map a TaskType to the matching field through two parallel
 * switches, so count and experience for one type come from the same field pair.
 */
package com.veltetro.lava.data;

import com.veltetro.lava.ui.task.TaskType;

public class UserTaskData {
    private long id;
    private long uid;
    private long space_id;
    private int like_count;
    private int liked_count;
    private int feed_count;
    private int comment_count;
    private int invite_count;

    private int like_exp;
    private int liked_exp;
    private int feed_exp;
    private int comment_exp;
    private int invite_exp;

    /**
     * TaskType values not listed return 0. A null taskType throws NullPointerException, because
     * the switch runs on an enum.
     */
    public int getCount(TaskType taskType) {
        switch (taskType) {
            case LIKE:
                return like_count;
            case LIKE_ME:
                return liked_count;
            case POST:
                return feed_count;
            case COMMENT:
                return comment_count;
            case INVITE:
                return invite_count;
        }
        return 0;
    }

    /**
     * Uses the same type-to-field mapping as getCount. A new TaskType must be added to both
     * switches, or it returns 0 from whichever one is missed.
     */
    public int getExp(TaskType taskType) {
        switch (taskType) {
            case LIKE:
                return like_exp;
            case LIKE_ME:
                return liked_exp;
            case POST:
                return feed_exp;
            case COMMENT:
                return comment_exp;
            case INVITE:
                return invite_exp;
        }
        return 0;
    }
}
