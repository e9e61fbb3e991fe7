/*
 * Names the Flyme ROM and gives RomChecker its getprop marker.
 */
package com.veltetro.base.util.rom;

/** Flyme: property ro.flyme.published. */
public class RomCheckerJ extends RomChecker {

    public RomCheckerJ() {
        super("Flyme", "ro.flyme.published");
    }
}
