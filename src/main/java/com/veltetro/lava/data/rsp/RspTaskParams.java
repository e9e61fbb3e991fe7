/*
 * A read-only holder for a space member, lists of regular and special tasks, two scalar values,
 * and a list of per-level exp ranges. getExpConfigs builds a SparseArray index of those ranges by
 * level on its first call and reuses it afterward.
 */
package com.veltetro.lava.data.rsp;

import android.util.SparseArray;

import com.veltetro.lava.data.RegularTask;
import com.veltetro.lava.data.SpaceMember;
import com.veltetro.lava.data.SpecialTask;

import java.util.List;

public class RspTaskParams {
    private boolean show_admin_btn;
    private int count_previous;

    /**
     * This lazy index is filled from user_exp_config by getExpConfigs.
     */
    private SparseArray<ExpConfig> expConfigs = new SparseArray<>();

    private SpaceMember space_member;
    private List<ExpConfig> user_exp_config;
    private List<RegularTask> regular_tasks;
    private List<SpecialTask> special_tasks;

    public SpaceMember getSpace_member() {
        return space_member;
    }

    public List<ExpConfig> getUser_exp_config() {
        return user_exp_config;
    }

    public List<RegularTask> getRegular_tasks() {
        return regular_tasks;
    }

    public List<SpecialTask> getSpecial_tasks() {
        return special_tasks;
    }

    public boolean isShow_admin_btn() {
        return show_admin_btn;
    }

    public int getCount_previous() {
        return count_previous;
    }

    public SparseArray<ExpConfig> getExpConfigs() {
        // The loop runs only while the cache is empty, so changes made to user_exp_config after
        // the first call are not seen. For example, levels 1 and 2 land under keys 1 and 2, and a
        // repeated level keeps the last entry. user_exp_config must be non-null at that point.
        if(expConfigs.size() == 0) {
            for(ExpConfig config : user_exp_config) {
                expConfigs.put(config.getLevel(), config);
            }
        }
        return expConfigs;
    }

    /**
     * Holds one level's exp range, given by min_exp and max_exp.
     */
    public static class ExpConfig {
        private int level;
        private int min_exp;
        private int max_exp;

        public int getLevel() {
            return level;
        }

        public int getMin_exp() {
            return min_exp;
        }

        public int getMax_exp() {
            return max_exp;
        }
    }
}
