/*
 * Checks that AudioFiles maps a URL to a stable download path that changes with the full URL, that
 * isCached depends on whether the file exists, and that newRecordPath gives a path inside the
 * audio folder.
 */
package com.veltetro.lava.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.veltetro.base.BaseApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The test runs with the small App below in place of the app's usual application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AudioFilesTest.App.class)
public class AudioFilesTest {

    /** AudioFiles finds its folders through BaseApplication.getApp(). */
    public static class App extends BaseApplication {
        /**
         * The foreground and background callbacks do nothing here.
         */
        @Override
        public void onAppForeground() {
        }

        @Override
        public void onAppBackground() {
        }
    }

    @Test
    public void aDownloadIsCachedUnderItsUrlsNameAndARecordingUnderItsPath() throws Exception {
        String url = "http://voice.test/a/1.3gp";
        String download = AudioFiles.getDownloadPath(url);
        assertEquals(download, AudioFiles.getDownloadPath(url));
        // Adding a query string gives a different path, so the URL's file name alone does not
        // decide where it is stored.
        assertNotEquals(download, AudioFiles.getDownloadPath(url + "?v=2"));
        assertFalse(AudioFiles.isCached(url));
        // createNewFile returns true only if the file was absent and its folder exists, so this
        // also shows the download folder is in place.
        assertTrue(new File(download).createNewFile());
        assertTrue(AudioFiles.isCached(url));

        String recording = AudioFiles.newRecordPath();
        assertEquals(AudioFiles.getAudioDir(), new File(recording).getParentFile());
        // A fresh recording path does not count as cached until its file exists.
        assertFalse(AudioFiles.isCached(recording));
        assertTrue(new File(recording).createNewFile());
        assertTrue(AudioFiles.isCached(recording));
    }
}
