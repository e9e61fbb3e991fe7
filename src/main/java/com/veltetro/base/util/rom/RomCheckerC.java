/*
 * Names the FuntouchOS ROM and gives RomChecker its getprop marker.
 */
package com.veltetro.base.util.rom;

/** FuntouchOS: property ro.vivo.os.version. */
public class RomCheckerC extends RomChecker {

    public RomCheckerC() {
        super("FuntouchOS", "ro.vivo.os.version");
    }
}
