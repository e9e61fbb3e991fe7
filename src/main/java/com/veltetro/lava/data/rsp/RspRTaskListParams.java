package com.veltetro.lava.data.rsp;

import android.util.SparseArray;

import com.veltetro.lava.data.RegularTask;

import java.util.List;

/**
 * Holds a list of regular tasks and a list of TaskConfig entries. The first time the configs are
 * requested, it builds a SparseArray that indexes them by type.
 */
public class RspRTaskListParams {
    private List<RegularTask> regular_tasks_list;
    private List<TaskConfig> exp_config;

    /**
     * This cache starts empty and is filled only by getExpConfigs.
     */
    private SparseArray<TaskConfig> expConfigs = new SparseArray<>();

    public List<RegularTask> getRegular_tasks_list() {
        return regular_tasks_list;
    }

    public SparseArray<TaskConfig> getExpConfigs() {
        // The build runs only while the cache is empty, and exp_config must be non-null at that
        // point. If two configs share a type, the later one wins; for example, types 1, 2, 1 leave
        // two keys, with key 1 holding the third entry.
        if(expConfigs.size() == 0) {
            for(TaskConfig config : exp_config) {
                expConfigs.put(config.getType(), config);
            }
        }
        return expConfigs;
    }

    public static class TaskConfig{
        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getExp() {
            return exp;
        }

        private int type;
        private String name;
        private int exp;
    }
}
