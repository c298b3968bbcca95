package com.nhn.android.music.playback;

/**
 * Receives the success or failure outcome of an asynchronous PlaybackRequest.
 */
public interface PlaybackRequestCallback {
    void onSuccess(PlaybackRequest request);
    void onFailure(PlaybackRequest request);
}
