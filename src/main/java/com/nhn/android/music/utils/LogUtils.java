/*
 * Two static wrappers that pass a tag and message straight to Logger2, with no formatting.
 */
package com.nhn.android.music.utils;

/**
 * Short logging calls of the widgets and voice screens; they go to Logger2.
 */
public class LogUtils {

    public static void debug(String tag, String message) {
        Logger2.debug(tag, message);
    }

    public static void error(String tag, String message) {
        Logger2.error(tag, message);
    }
}
