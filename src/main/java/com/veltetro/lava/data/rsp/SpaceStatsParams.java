/*
 * A mutable holder for one SpaceStats value, with a getter and a setter.
 */
package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.SpaceStats;

public class SpaceStatsParams {
    private SpaceStats stats;

    public SpaceStats getStats() {
        return stats;
    }

    public void setStats(SpaceStats stats) {
        this.stats = stats;
    }
}
