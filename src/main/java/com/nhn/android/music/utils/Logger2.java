/*
 * Thin static wrapper over Timber that prefixes every tag with a fixed marker. verbose, debug,
 * info, warn, trace and initLogger return early unless isEnabled is true, and isEnabled returns
 * false, so they log nothing. error and logThrowable skip that check and always forward to Timber.
 * The short names e, w and b delegate to error, warn and debug.
 */
package com.nhn.android.music.utils;

import timber.log.Timber;

public class Logger2 {

    /**
     * Timber.tag sets a one-time tag for the next log call on the current thread, so each logging
     * method calls this immediately before logging.
     */
    private static Timber.Tree getLogger(String msg) {
        return Timber.tag("[NM_DEBUG]--" + msg);
    }

    public static void verbose(String msg, String format, Object... args) {
        if (!isEnabled()) {
            return;
        }
        getLogger(msg).v(format, args);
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
        getLogger(msg).d(format, args);
    }

    public static void info(String msg, String format, Object... args) {
        if (!isEnabled()) {
            return;
        }
        getLogger(msg).i(format, args);
    }

    public static void warn(String msg, String format, Object... args) {
        if (!isEnabled()) {
            return;
        }
        getLogger(msg).w(format, args);
    }

    public static void logThrowable(String msg, Throwable t, String format, Object... args) {
        getLogger(msg).e(t, format, args);
    }

    public static void logException(String msg, Throwable t, String format, Object... args) {
        logThrowable(msg, t, format, args);
    }

    public static void e(String msg, String format, Object... args) {
        error(msg, format, args);
    }

    public static void w(String msg, String format, Object... args) {
        warn(msg, format, args);
    }

    public static void b(String msg, String format, Object... args) {
        debug(msg, format, args);
    }

    /**
     * Logs the name of the calling method.
     */
    public static void trace(String msg) {
        if (!isEnabled()) {
            return;
        }
        // Element 0 of a fresh Throwable's stack is trace itself, so element 1 is the caller whose
        // method name is logged.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        verbose(msg, stack.length > 1 ? stack[1].getMethodName() : "");
    }

    public static void error(String msg, String format, Object... args) {
        getLogger(msg).e(format, args);
    }

    public static boolean isEnabled() {
        return false;
    }
}
