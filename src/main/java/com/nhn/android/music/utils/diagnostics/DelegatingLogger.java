package com.nhn.android.music.utils.diagnostics;

import android.support.annotation.NonNull;

/**
 * 레벨 검사를 통과한 로그를 상위 로거에 그대로 전달하는 로거.
 */
public class DelegatingLogger extends LevelFilterLogger {

    public DelegatingLogger(int minLevel) {
        super(minLevel);
    }

    /**
     * Passes the message straight on; filtering happens only in LevelFilterLogger.
     */
    @Override
    protected void log(int priority, String tag, @NonNull String message, Throwable t) {
        super.log(priority, tag, message, t);
    }
}
