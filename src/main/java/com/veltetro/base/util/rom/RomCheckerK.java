/*
 * Names the OxygenOS ROM and gives RomChecker its getprop marker.
 */
package com.veltetro.base.util.rom;

/** OxygenOS: property ro.oxygen.version. */
public class RomCheckerK extends RomChecker {

    public RomCheckerK() {
        super("OxygenOS", "ro.oxygen.version");
    }
}
