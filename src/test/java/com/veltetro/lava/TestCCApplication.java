package com.veltetro.lava;

import com.facebook.soloader.SoLoader;
import com.veltetro.lava.base.cache.FunDatabaseManager;

import java.lang.reflect.Field;

/**
 * CCApplication as the tests and the start harness run it (robolectric.properties names it):
 * Robolectric holds no native libraries, so SoLoader is put in test mode before CCApplication
 * starts Fresco.
 * <p>
 * Each test starts the application anew but keeps the statics of one JVM; those a new process
 * would start without are set back: ButterKnife's click guard (whose re-enabling post dies with a
 * test's looper) and the chat store's open session (on the previous test's files).
 */
public class TestCCApplication extends CCApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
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
