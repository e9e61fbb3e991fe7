/*
 * Abstract Application that registers itself for activity lifecycle callbacks and keeps a static
 * instance. It counts started activities so subclasses get onAppForeground when the count goes up
 * from zero and onAppBackground when it falls back to zero. It also lazily creates a video proxy
 * cache server and an app-wide SharedPreferences file.
 */
package com.veltetro.base;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.danikula.videocache.HttpProxyCacheServer;

public abstract class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {


    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // The static getters return null until this runs.
        instance = this;
    }


    private static BaseApplication instance;

    public static Application getApp() {
        return instance;
    }


    private static boolean foreground;
    /**
     * Started minus stopped activities. Moving from A to B runs B's onStart (count 2) before A's
     * onStop (count 1), so no background event fires in between.
     */
    public static int startedActivityCount;


    /**
     * Creates the cache server on first use and reuses it after that. It needs onCreate to have
     * run.
     */
    public static HttpProxyCacheServer getHelper() {
        if (instance.helper == null) {
            instance.helper = instance.createHelper();
        }
        return instance.helper;
    }

    private HttpProxyCacheServer createHelper() {
        return new HttpProxyCacheServer(this);
    }

    private HttpProxyCacheServer helper;


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }


    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivityCount == 0) {
            foreground = true;
            onAppForeground();
        }
        startedActivityCount++;


    }


    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        if (startedActivityCount == 0) {
            foreground = false;
            onAppBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public abstract void onAppForeground();

    public abstract void onAppBackground();


    public static BaseApplication getInstance() {
        return instance;
    }

    public static int getColorCompat(int colorRes) {
        // On API 23 and newer it uses Context.getColor. Below that it uses the older
        // Resources.getColor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return getInstance().getColor(colorRes);
        } else {
            return getInstance().getResources().getColor(colorRes);
        }
    }

    private SharedPreferences sharedPreferences;

    public SharedPreferences getAppPreferences() {
        if (sharedPreferences == null) {
            // Opened once in private mode and cached for later calls.
            sharedPreferences = getSharedPreferences("app.independent", Activity.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public void onDelayedInit() {
    }

    public long getRefreshInterval(){
        return 0;
    }

    public String getEnvironmentName(){
        return "";
    }
}
