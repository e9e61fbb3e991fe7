package com.veltetro.lava;

import com.facebook.soloader.SoLoader;
import com.veltetro.pictureservice.fresco.FrescoConfig;

import java.lang.reflect.Field;

/**
 * CCApplication as the tests and the start harness run it (robolectric.properties names it):
 * Robolectric holds no native libraries, so SoLoader is put in test mode before CCApplication
 * starts Fresco, which keeps off its native code (memory chunks, transcoder): the host lacks its
 * libraries. ButterKnife's click debouncing is a static flag that a click clears until the main
 * looper runs its re-enable; a test that ends first would leave every later test's clicks dropped,
 * so each test starts with it set.
 */
public class TestCCApplication extends CCApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        FrescoConfig.nativeCodeDisabled = true;
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
