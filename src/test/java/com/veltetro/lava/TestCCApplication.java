package com.veltetro.lava;

import com.facebook.soloader.SoLoader;
import com.veltetro.lava.base.cache.FunDatabaseManager;
import com.veltetro.pictureservice.fresco.FrescoConfig;

import java.lang.reflect.Field;

/**
 * CCApplication as the tests and the start harness run it (robolectric.properties names it):
 * Robolectric holds no native libraries, so SoLoader is put in test mode before CCApplication
 * starts Fresco, which keeps off its native code (memory chunks, transcoder): the host lacks its
 * libraries. ButterKnife's click debouncing is a static flag that a click clears until the main
 * looper runs its re-enable; a test that ends first would leave every later test's clicks dropped,
 * so each test starts with it set. The chat store keeps its open session in a static too, on the
 * files of the test that opened it, so each test starts without one, as a new process does.
 */
public class TestCCApplication extends CCApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        FrescoConfig.nativeCodeDisabled = true;
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        setStatic(FunDatabaseManager.class.getName(), "instance", null);
        super.onCreate();
    }

    private static void setStatic(String type, String name, Object value) {
        try {
            Field field = Class.forName(type).getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
