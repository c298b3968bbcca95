package com.nhn.android.music.download;

/**
 * Told once when the download thread ends, whether stopped or drained.
 */
public interface DownloadListener2 {
    void onFinished();

    void onStopped();
}
