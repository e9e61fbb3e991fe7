/*
 * Names the EUI ROM and gives RomChecker its getprop marker.
 */
package com.veltetro.base.util.rom;

/** EUI: property ro.letv.release.version. */
public class RomCheckerA extends RomChecker {

    public RomCheckerA() {
        super("EUI", "ro.letv.release.version");
    }
}
