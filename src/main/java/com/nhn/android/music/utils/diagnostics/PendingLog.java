/*
 * Holds one log call deferred by LogDispatcher: its priority, tag, message and optional throwable,
 * which dispatch reads directly.
 */
package com.nhn.android.music.utils.diagnostics;

class PendingLog implements Cloneable {
    int level;
    String tag;
    String message;
    Throwable throwable;

    PendingLog(int level, String tag, String message, Throwable throwable) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
    }
}
