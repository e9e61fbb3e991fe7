/*
 * Pairs a public list of user activities with a manager_unread count.
 */
package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.UserActivity;

import java.util.List;

public class RspUserActivitiesParams {
    public List<UserActivity> activities;
    public long manager_unread;
}
