package com.veltetro.lava;

import com.facebook.soloader.SoLoader;
import com.veltetro.pictureservice.fresco.FrescoConfig;

/**
 * CCApplication as the tests and the start harness run it (robolectric.properties names it):
 * Robolectric holds no native libraries, so SoLoader is put in test mode before CCApplication
 * starts Fresco, which keeps off its native code (memory chunks, transcoder): the host lacks its
 * libraries.
 */
public class TestCCApplication extends CCApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        FrescoConfig.nativeCodeDisabled = true;
        super.onCreate();
    }
}
