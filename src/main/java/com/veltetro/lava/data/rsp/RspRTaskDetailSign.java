/*
 * A read-only holder for a date string, two counters kept as strings, and a list of
 * RegularRoleItem settings.
 */
package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.RegularRoleItem;

import java.util.List;

public class RspRTaskDetailSign {

    private String current_date;
    /**
     * continue_days and monthly_sign are strings, so callers must parse them before doing any
     * arithmetic.
     */
    private String continue_days;
    private String monthly_sign;
    private List<RegularRoleItem> roles_setting;

    public String getCurrent_date() {
        return current_date;
    }

    public String getContinue_days() {
        return continue_days;
    }

    public String getMonthly_sign() {
        return monthly_sign;
    }

    public List<RegularRoleItem> getRoles_setting() {
        return roles_setting;
    }
}
