/*
 * Checks that PictureHelper.thumbnailUrl appends an imageMogr2 thumbnail query built from the
 * width and height. It does so only for URLs on one of the two configured hosts, and only when
 * both sizes are positive; any other URL comes back unchanged.
 */
package com.veltetro.pictureservice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureHelperTest {

    @Test
    public void thumbnailOnlyForImageHostsAndPositiveSizes() {
        // The domains are static settings, so they are set before any call.
        PictureHelper.setCdnDomain("cdn.test");
        PictureHelper.setImageDomain("img.test");

        assertEquals("http://cdn.test/a.jpg?imageMogr2/thumbnail/80x60",
                PictureHelper.thumbnailUrl("http://cdn.test/a.jpg", 80, 60));
        assertEquals("http://img.test/b.png?imageMogr2/thumbnail/10x10",
                PictureHelper.thumbnailUrl("http://img.test/b.png", 10, 10));
        // This host matches neither domain, so no query is added.
        assertEquals("http://other.test/a.jpg", PictureHelper.thumbnailUrl("http://other.test/a.jpg", 80, 60));
        // A zero width also leaves the URL as it is, even on a matching host.
        assertEquals("http://cdn.test/a.jpg", PictureHelper.thumbnailUrl("http://cdn.test/a.jpg", 0, 60));
    }
}
