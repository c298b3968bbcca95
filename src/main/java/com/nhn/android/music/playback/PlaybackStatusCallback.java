/*
 * Receives each PlaybackStatus snapshot that PlaybackStatusPoller dispatches.
 */
package com.nhn.android.music.playback;

interface PlaybackStatusCallback {
    void onPlaybackStatus(PlaybackStatus playbackStatus);
}
