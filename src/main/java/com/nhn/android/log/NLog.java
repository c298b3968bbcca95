/*
 * Static pass-throughs to android.util.Log with no level filter of their own, so each call reaches
 * the system log at its level.
 */
package com.nhn.android.log;

import android.util.Log;

/**
 * Tagged logging of the toolkits, written to the Android log.
 */
public class NLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
