/*
 * Names the ColorOS ROM and gives RomChecker its getprop marker.
 */
package com.veltetro.base.util.rom;

/** ColorOS: property ro.build.version.opporom. */
public class RomCheckerB extends RomChecker {

    public RomCheckerB() {
        super("ColorOS", "ro.build.version.opporom");
    }
}
