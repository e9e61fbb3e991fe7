/*
 * Names the device's system build by asking a fixed list of RomChecker objects in turn. It returns
 * the name from the first one that matches, or Build.DISPLAY when none does. containsLineMatching
 * provides a substring search over the lines produced by CommandRunner, for checks that need it.
 */
package com.veltetro.base.util;

import android.os.Build;

import com.veltetro.base.util.rom.RomChecker;
import com.veltetro.base.util.rom.RomCheckerA;
import com.veltetro.base.util.rom.RomCheckerB;
import com.veltetro.base.util.rom.RomCheckerC;
import com.veltetro.base.util.rom.RomCheckerD;
import com.veltetro.base.util.rom.RomCheckerE;
import com.veltetro.base.util.rom.RomCheckerF;
import com.veltetro.base.util.rom.RomCheckerG;
import com.veltetro.base.util.rom.RomCheckerH;
import com.veltetro.base.util.rom.RomCheckerJ;
import com.veltetro.base.util.rom.RomCheckerK;
import com.veltetro.base.util.rom.RomCheckerL;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RomInfo {

    /**
     * Filled once in the static block below. The order of the additions decides which name wins
     * when more than one checker matches.
     */
    static List<RomChecker> checkers = new ArrayList<>();

    static {
        checkers.add(new RomCheckerE());
        checkers.add(new RomCheckerG());
        checkers.add(new RomCheckerL());
        checkers.add(new RomCheckerJ());
        checkers.add(new RomCheckerB());
        checkers.add(new RomCheckerC());
        checkers.add(new RomCheckerK());
        checkers.add(new RomCheckerD());
        checkers.add(new RomCheckerH());
        checkers.add(new RomCheckerF());
        checkers.add(new RomCheckerA());
    }

    public static boolean containsLineMatching(String match) {
        try {
            // An IOException from the run is swallowed and gives the same false as finding no
            // match, so false cannot tell absence from failure.
            List<String> lines = CommandRunner.getInstance().run();
            for (Object line : lines) {
                if (line.toString().contains(match)) {
                    return true;
                }
            }
        } catch (IOException e) {
        }
        return false;
    }

    public static String getRomName() {
        for (RomChecker checker : checkers) {
            if (checker.matches()) {
                return checker.getName();
            }
        }
        // The fallback is the build's display ID string.
        return Build.DISPLAY;
    }

    public static String getAndroidVersion() {
        return  Build.VERSION.RELEASE;
    }
}
