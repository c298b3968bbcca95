/*
 * Callbacks for a task's lifecycle: when it starts, finishes or is cancelled.
 */
package com.nhn.android.music.utils;

public    interface TaskCallback {
        void onStarted();
        void onFinished();
        void onCancelled();
    }
