package com.veltetro.lava;

import com.facebook.soloader.SoLoader;

/**
 * CCApplication as the tests and the start harness run it (robolectric.properties names it):
 * Robolectric holds no native libraries, so SoLoader is put in test mode before CCApplication
 * starts Fresco.
 */
public class TestCCApplication extends CCApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
