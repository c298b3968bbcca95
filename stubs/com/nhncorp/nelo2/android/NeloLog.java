package com.nhncorp.nelo2.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the NELO2 crash/log report client (not served by any registry): no report leaves
 * the device; every event is written to the Android log under its tag, with the user id set here.
 */
public final class NeloLog {
    private static volatile boolean initialized;
    private static volatile String userId;
    private static String project;

    private NeloLog() {
    }

    /** Keeps the project name for the log lines; no collector is contacted. */
    public static boolean init(Context context, String host, int port, String projectName, String projectVersion,
                               String logType) {
        if (context == null) {
            return false;
        }
        project = projectName + " " + projectVersion;
        initialized = true;
        return true;
    }

    public static boolean isInit() {
        return initialized;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void debug(String tag, String message) {
        write(Log.DEBUG, null, tag, message);
    }

    public static void debug(Throwable throwable, String tag, String message) {
        write(Log.DEBUG, throwable, tag, message);
    }

    public static void info(String tag, String message) {
        write(Log.INFO, null, tag, message);
    }

    public static void info(Throwable throwable, String tag, String message) {
        write(Log.INFO, throwable, tag, message);
    }

    public static void warn(String tag, String message) {
        write(Log.WARN, null, tag, message);
    }

    /** location: where it happened, such as a stack trace. */
    public static void warn(String tag, String message, String location) {
        write(Log.WARN, null, tag, message + '\n' + location);
    }

    public static void warn(Throwable throwable, String tag, String message) {
        write(Log.WARN, throwable, tag, message);
    }

    public static void warn(Throwable throwable, String tag, String message, String location) {
        write(Log.WARN, throwable, tag, message + '\n' + location);
    }

    public static void error(String tag, String message) {
        write(Log.ERROR, null, tag, message);
    }

    public static void error(Throwable throwable, String tag, String message) {
        write(Log.ERROR, throwable, tag, message);
    }

    private static void write(int priority, Throwable throwable, String tag, String message) {
        String text = (userId != null ? "[" + userId + "] " : "") + message;
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, "NELO/" + tag, project != null ? project + ": " + text : text);
    }
}
