/*
 * Names the MIUI ROM and gives RomChecker its getprop marker.
 */
package com.veltetro.base.util.rom;

/** MIUI: property ro.miui.ui.version.name. */
public class RomCheckerE extends RomChecker {

    public RomCheckerE() {
        super("MIUI", "ro.miui.ui.version.name");
    }
}
