/*
 * Timber tree base that passes on only priorities at or above a minimum; with Log.INFO as the
 * minimum, DEBUG and VERBOSE are dropped.
 */
package com.nhn.android.music.utils.diagnostics;

/**
 * 로그 레벨을 검사하는 로거
 */
abstract class LevelFilterLogger extends timber.log.Timber.DebugTree {
    private final int minLevel;

    LevelFilterLogger(int minLevel) {
        this.minLevel = minLevel;
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= minLevel;
    }
}
