/*
 * Callback with a single retry action and no arguments.
 */
package com.nhn.android.music.view.component;

public interface RetryListener {
    void onRetry();
}
