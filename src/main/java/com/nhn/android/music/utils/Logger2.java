package com.nhn.android.music.utils;

import logging.api.LoggerRegistry;
import logging.api.TaggedLogger;

public class Logger2 {

    /**
     * Every tag gets the "[NM_DEBUG]--" prefix.
     */
    private static TaggedLogger getLogger(String msg) {
        return LoggerRegistry.getLogger("[NM_DEBUG]--" + msg);
    }

    public static void verbose(String msg, String format, Object... args) {
        if (!isEnabled()) {
            return;
        }
        getLogger(msg).verbose(format, args);
    }

    public static void initLogger(String msg) {
        if (!isEnabled()) {
            return;
        }
        getLogger(msg);
    }

    public static void debug(String msg, String format, Object... args) {
        if (!isEnabled()) {
            return;
        }
        getLogger(msg).debug(format, args);
    }

    public static void info(String msg, String format, Object... args) {
        if (!isEnabled()) {
            return;
        }
        getLogger(msg).info(format, args);
    }

    public static void warn(String msg, String format, Object... args) {
        if (!isEnabled()) {
            return;
        }
        getLogger(msg).warn(format, args);
    }

    public static void logThrowable(String msg, Throwable t, String format, Object... args) {
        getLogger(msg).exception(t, format, args);
    }

    /**
     * error and logThrowable skip the isEnabled check, so they always reach the logger.
     */
    public static void error(String msg, String format, Object... args) {
        getLogger(msg).error(format, args);
    }

    /**
     * Always false, so verbose, debug, info, warn and initLogger return without doing anything.
     */
    public static boolean isEnabled() {
        return false;
    }
}
