/*
 * Builds lists of ten drawable resource ids for frames numbered in sequence, looked up by name at
 * run time in the application's resources. Each call picks a new random start, so two calls
 * usually return different runs.
 */
package com.veltetro.lava.base;

import com.veltetro.base.BaseApplication;

import java.util.ArrayList;
import java.util.Random;

public class AudioPlayIcons {
    public static ArrayList<Integer> getAudioPlayFrameIcons() {
        ArrayList<Integer> results = new ArrayList<>();
        Random random = new Random();
        // nextInt(82) gives 0 to 81, so the names run from startNum to startNum + 9; a start of 81
        // asks for 81 through 90. If no drawable has that name, getIdentifier returns 0, and that
        // 0 is added as is.
        int startNum = random.nextInt(82);
        for (int i = 0; i < 10; i ++) {
            String audioPlayFrameIcon = "audio_play_frame_" + (startNum + i);
            int resId = BaseApplication.getInstance().getResources().getIdentifier(audioPlayFrameIcon,"drawable",BaseApplication.getInstance().getPackageName());
            results.add(resId);
        }
        return results;
    }

    public static ArrayList<Integer> getAudioPlayFeedIcons() {
        ArrayList<Integer> results = new ArrayList<>();
        Random random = new Random();
        // Same range and lookup as the frame list, with the feed name prefix.
        int startNum = random.nextInt(82);
        for (int i = 0; i < 10; i ++) {
            String audioPlayFrameIcon = "audio_play_feed_" + (startNum + i);
            int resId = BaseApplication.getInstance().getResources().getIdentifier(audioPlayFrameIcon,"drawable",BaseApplication.getInstance().getPackageName());
            results.add(resId);
        }
        return results;
    }
}
