/*
 * Reports whether an operation succeeded through a single boolean.
 */
package com.nhn.android.music.notice;

public interface ResultCallback {
    void onResult(boolean isSuccess);
}
