/*
 * Receives one result per file from the move service, along with the request's counts.
 */
package com.nhn.android.music.settings.filemove;

interface ProgressListener {

    void onProgress(boolean success, int currentCount, int totalCount);

}
