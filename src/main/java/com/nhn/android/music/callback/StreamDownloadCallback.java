/*
 * Callbacks for one DownloadRequest: start, completion and failure, plus a stream handler that
 * consumes the response body and reports an OperationResult.
 */
package com.nhn.android.music.callback;

import java.io.InputStream;

import com.nhn.android.music.request.DownloadRequest;

public interface StreamDownloadCallback {
    void onRequestStarted(DownloadRequest request);

    void onRequestCompleted(DownloadRequest request);

    /**
     * Besides the request, a failure also reports a method string to the listener.
     */
    void onRequestFailed(DownloadRequest request, String method);

    OperationResult onStreamReceived(int responseCode, InputStream inputStream, DownloadRequest request);
}
