/*
 * Checks the first call to FrescoImageLoader.getInstance: it initializes Fresco, later calls
 * return the same loader, and config.properties decides the picture folder. It then shows that a
 * local file path given to displayResized gets a controller attached to the view. An empty URL
 * leaves the view without one.
 */
package com.veltetro.pictureservice.fresco;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.soloader.SoLoader;
import com.veltetro.pictureservice.ImageLoader;
import com.veltetro.pictureservice.view.FCImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FrescoImageLoaderTest {

    @Test
    public void firstUseReadsConfigStartsFrescoAndLoadsIntoTheView() {
        Application app = RuntimeEnvironment.getApplication();
        // The host has no native library folder; Fresco's image pipeline here loads no native code.
        SoLoader.setInTestMode();
        ImageLoader loader = FrescoImageLoader.getInstance(app);

        assertTrue(Fresco.hasBeenInitialized());
        // The loader is a single instance per process; a second call builds nothing new.
        assertSame(loader, FrescoImageLoader.getInstance(app));
        // config.properties says APP, so the pictures go under the private "root" folder.
        String cacheDir = ((FrescoImageLoader) loader).cacheDir;
        // The path doubles as the failure message, so a failing run shows the actual folder;
        // "app_root" is the name Android gives a folder made with getDir("root").
        assertTrue(cacheDir, cacheDir.endsWith(File.separator + "app_root" + File.separator + "pic"));

        FCImageView view = new FCImageView(app);
        // The file is never written; the test checks only that a controller gets attached.
        loader.displayResized(new File(app.getCacheDir(), "a.jpg").getAbsolutePath(), 40, 40, view);
        assertTrue(view.hasController());
        // A freshly built view starts with no controller, so any controller found afterwards would
        // have come from displayUrl.
        SimpleDraweeView empty = new SimpleDraweeView(app, FrescoSetup.createHierarchy(app));
        loader.displayUrl("", empty);
        // An empty URL attaches nothing.
        assertTrue(!empty.hasController());
    }
}
