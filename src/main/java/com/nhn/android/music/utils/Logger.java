/*
 * A stateless static facade in which each level method hands tag, format and arguments to Logger2
 * unchanged.
 */
package com.nhn.android.music.utils;

/**
 * The app's logger under its short name; every call goes to Logger2, whose switch (isEnabled)
 * decides what is written.
 */
public class Logger {

    public static void verbose(String tag, String format, Object... args) {
        Logger2.verbose(tag, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        Logger2.debug(tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        Logger2.info(tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        Logger2.warn(tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        Logger2.error(tag, format, args);
    }

    /**
     * e is an alias of error and also goes to Logger2.error.
     */
    public static void e(String tag, String format, Object... args) {
        Logger2.error(tag, format, args);
    }

    /**
     * log has no level of its own; it writes at debug level.
     */
    public static void log(String tag, String format, Object... args) {
        Logger2.debug(tag, format, args);
    }

    public static boolean isEnabled() {
        return Logger2.isEnabled();
    }
}
