package com.veltetro.base.util.rom;

/** Magic UI: property ro.build.version.magic. */
public class RomCheckerL extends RomChecker {

    public RomCheckerL() {
        super("Magic UI", "ro.build.version.magic");
    }
}
