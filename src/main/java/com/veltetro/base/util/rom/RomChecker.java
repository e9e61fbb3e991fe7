package com.veltetro.base.util.rom;

import com.veltetro.base.util.RomInfo;

/**
 * Tells one vendor ROM by a system property only that ROM sets: it matches when a line of
 * getprop's output contains the marker.
 */
public abstract class RomChecker {

    private final String name;
    private final String marker;

    protected RomChecker(String name, String marker) {
        this.name = name;
        this.marker = marker;
    }

    public boolean matches() {
        return RomInfo.containsLineMatching(marker);
    }

    public String getName() {
        return name;
    }
}
