/*
 * Names the ZUI ROM and gives RomChecker its getprop marker.
 */
package com.veltetro.base.util.rom;

/** ZUI: property ro.com.zui.version. */
public class RomCheckerH extends RomChecker {

    public RomCheckerH() {
        super("ZUI", "ro.com.zui.version");
    }
}
