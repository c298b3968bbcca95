/*
 * Two callbacks that tell a stopped download thread apart from one that ran out of work.
 */
package com.nhn.android.music.download;

/**
 * Told once when the download thread ends, whether stopped or drained.
 */
public interface DownloadEndListener {
    void onFinished();

    void onStopped();
}
