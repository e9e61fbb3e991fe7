package com.veltetro.lava.base;

/**
 * Created and held by CCApplication for the app's lifetime. The code asks nothing else of it.
 */
public class AppHelper {

    public AppHelper() {
    }
}
