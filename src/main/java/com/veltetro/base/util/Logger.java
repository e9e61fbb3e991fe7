package com.veltetro.base.util;

import android.util.Log;

/**
 * Log output through android.util.Log, written only while logging is enabled (setEnabled, called
 * from AppConfig.init). The many names are the ones the callers use; each goes to one of the
 * levels debug, info, warn or error.
 */
public class Logger {

    public static final String DEFAULT_TAG = "lava";
    public static final String TAG = DEFAULT_TAG;

    /** Both flags follow setEnabled. */
    public static boolean DEBUG = false;
    public static boolean debugEnabled = false;

    public static void setEnabled(boolean enabled) {
        DEBUG = enabled;
        debugEnabled = enabled;
    }

    private static void write(int priority, String tag, String msg, Throwable tr) {
        if (!DEBUG) {
            return;
        }
        String text = msg == null ? "" : msg;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
    }

    // debug

    public static void debug(String msg) {
        write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void log(Throwable tr) {
        debug(DEFAULT_TAG, "", tr);
    }

    public static void logTagged(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String msg) {
        debug(msg);
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    public static void trace(String msg) {
        write(Log.VERBOSE, DEFAULT_TAG, msg, null);
    }

    // info

    public static void info(String msg) {
        write(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    // warn

    public static void warn(String msg) {
        write(Log.WARN, DEFAULT_TAG, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    // error

    public static void error(String msg) {
        write(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void error(Throwable tr) {
        write(Log.ERROR, DEFAULT_TAG, "", tr);
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logError(Throwable tr) {
        error(tr);
    }

    public static void logError(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logException(Throwable tr) {
        error(tr);
    }
}
