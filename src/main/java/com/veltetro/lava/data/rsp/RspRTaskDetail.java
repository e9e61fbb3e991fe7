/*
 * A read-only holder that pairs one UserTaskData with a list of RegularRoleItem settings; its
 * fields are private, with getters and no setters.
 */
package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.RegularRoleItem;
import com.veltetro.lava.data.UserTaskData;

import java.util.List;

public class RspRTaskDetail {

    private UserTaskData user_task_data;
    private List<RegularRoleItem> task_setting;

    public UserTaskData getUser_task_data() {
        return user_task_data;
    }

    public List<RegularRoleItem> getTask_setting() {
        return task_setting;
    }
}
