/*
 * Callback contract for track downloads: one method shows a message, and two overloads report a
 * track's result as either a DownloadTrackRestApiMessage.Result or an
 * MRDownloadTrackRestApiMessage.Result, each with a RequestError.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.RequestError;

public interface TrackDownloadListener {

    /**
     * 메세지를 표시한다.
     */
    void onDownloadMessage(String message);

    /**
     * 트랙 다운로드 결과를 통지한다.
     */
    void onDownloadTrackResult(Track track, DownloadTrackRestApiMessage.Result result,
            RequestError error);

    /**
     * 트랙 다운로드 결과를 통지한다.(MR)
     */
    void onDownloadTrackResult(Track track, MRDownloadTrackRestApiMessage.Result result,
            RequestError error);
}
