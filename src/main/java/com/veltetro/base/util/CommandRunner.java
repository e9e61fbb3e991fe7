package com.veltetro.base.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs getprop once and keeps its lines ("[ro.x]: [value]") for RomInfo's checks.
 */
public class CommandRunner {

    private static final CommandRunner INSTANCE = new CommandRunner();

    private List<String> lines;

    public static CommandRunner getInstance() {
        return INSTANCE;
    }

    /** The output lines of getprop; the first successful run is kept for later calls. */
    public synchronized List<String> run() throws IOException {
        if (lines != null) {
            return lines;
        }
        Process process = Runtime.getRuntime().exec("getprop");
        List<String> out = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.add(line);
            }
        } finally {
            process.destroy();
        }
        lines = Collections.unmodifiableList(out);
        return lines;
    }
}
