/*
 * Callback that reports when a wheel progress starts and each progress update in milliseconds.
 */
package com.nhn.android.music.view.component;

public interface WheelProgressListener {
    public void onStart();
    public void onProgress(int progressInMillis);
}
