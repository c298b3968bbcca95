/*
 * Callbacks that report the life of one MusicContentRequest download; DownloadNotification
 * implements them to drive status bar notifications.
 */
package com.nhn.android.music.callback;

import com.nhn.android.music.request.MusicContentRequest;

/**
 * 다운로드 상태에 대한 콜백 처리
 */
public interface DownloadStateListener {
    void onDownloadRemoved(MusicContentRequest request);

    void onDownloadFailed(MusicContentRequest request);

    void onDownloadUpdated(MusicContentRequest request);

    void onDownloadStarted(MusicContentRequest request);
}
