/*
 * Names the EMUI ROM and gives RomChecker its getprop marker.
 */
package com.veltetro.base.util.rom;

/** EMUI: property ro.build.version.emui. */
public class RomCheckerG extends RomChecker {

    public RomCheckerG() {
        super("EMUI", "ro.build.version.emui");
    }
}
