/*
 * Sends playback log lines to Timber under a tag prefixed with "[NM_PLAYBACK]--". isEnabled
 * returns false, so debug, info and warn return early and log nothing. error and verbose skip that
 * check and always reach Timber.
 */
package com.nhn.android.music.utils.diagnostics;

/**
 * 플레이배 동작에 관련된 로그
 */
public class PlaybackLog {
    private static timber.log.Timber.Tree loggerFor(String tag) {
        // For example, tag "Queue" becomes "[NM_PLAYBACK]--Queue", and Timber applies that tag to
        // the next log call only.
        String playbackTag = "[NM_PLAYBACK]--" + tag;
        return timber.log.Timber.tag(playbackTag);
    }

    public static void debug(String tag, String message, Object... objs) {
        if (!isEnabled()) {
            return;
        }

        loggerFor(tag).d(message, objs);
    }

    public static void info(String tag, String message, Object... objs) {
        if (!isEnabled()) {
            return;
        }

        loggerFor(tag).i(message, objs);
    }

    public static void warn(String tag, String message, Object... objs) {
        if (!isEnabled()) {
            return;
        }

        loggerFor(tag).w(message, objs);
    }

    public static void error(String tag, Throwable t, String message, Object... objs) {
        loggerFor(tag).e(t, message, objs);
    }

    public static void verbose(String tag, String message, Object... objs) {
        loggerFor(tag).v(message, objs);
    }

    public static boolean isEnabled() {
        return false;
    }
}
