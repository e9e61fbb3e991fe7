/*
 * Names the AmigoOS ROM and gives RomChecker its getprop marker.
 */
package com.veltetro.base.util.rom;

/** AmigoOS: property ro.gn.gnromvernumber. */
public class RomCheckerF extends RomChecker {

    public RomCheckerF() {
        super("AmigoOS", "ro.gn.gnromvernumber");
    }
}
