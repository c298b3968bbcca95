/*
 * A static facade with no state of its own; each call passes tag, format and arguments through to
 * PlaybackLog unchanged.
 */
package com.nhn.android.music.utils.diagnostics;

/**
 * Logger of the playback service; the *Format variants take a format and its arguments, like the
 * plain ones. Every call goes to PlaybackLog, whose switch (isEnabled) decides what is written.
 */
public class Logger {

    /**
     * Callers can test this before building costly log arguments.
     */
    public static boolean isDebugEnabled() {
        return PlaybackLog.isEnabled();
    }

    public static void verbose(String tag, String format, Object... args) {
        PlaybackLog.verbose(tag, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        PlaybackLog.debug(tag, format, args);
    }

    /**
     * Same as debug; both end in PlaybackLog.debug.
     */
    public static void debugFormat(String tag, String format, Object... args) {
        PlaybackLog.debug(tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        PlaybackLog.info(tag, format, args);
    }

    /**
     * Same as info; both end in PlaybackLog.info.
     */
    public static void infoFormat(String tag, String format, Object... args) {
        PlaybackLog.info(tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        PlaybackLog.warn(tag, format, args);
    }
}
