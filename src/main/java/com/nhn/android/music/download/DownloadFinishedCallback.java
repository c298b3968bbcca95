/*
 * Single-method callback, onDownloadFinished, that carries no data.
 */
package com.nhn.android.music.download;

public interface DownloadFinishedCallback {

    void onDownloadFinished();

}
