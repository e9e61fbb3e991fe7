/*
 * Names the SmartisanOS ROM and gives RomChecker its getprop marker.
 */
package com.veltetro.base.util.rom;

/** SmartisanOS: property ro.smartisan.version. */
public class RomCheckerD extends RomChecker {

    public RomCheckerD() {
        super("SmartisanOS", "ro.smartisan.version");
    }
}
