/*
 * Maps the two DownloadEndListener events onto onSuccess and onFailure through default methods, so
 * implementers write only those two.
 */
package com.nhn.android.music.download;

/**
 * Result of downloadAll for a caller that waits on the whole queue: the worker finishing is a
 * success, the worker being stopped a failure.
 */
public interface DownloadCancelAllCallback extends DownloadEndListener {

    void onSuccess();

    void onFailure();

    @Override
    default void onFinished() {
        onSuccess();
    }

    @Override
    default void onStopped() {
        onFailure();
    }
}
