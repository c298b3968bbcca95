/*
 * Receives stop events, state changes (with the status and the previous and new states) and mode
 * changes.
 */
package com.nhn.android.music.playback;

/**
 * Event callbacks a PlaybackController reports to. They are set through setEventListener.
 */
public interface PlaybackControllerListener {
    void onPlaybackStopped();
    boolean onPlaybackStateChanged(PlaybackStatus status, PlaybackState prevState, PlaybackState newState);
    void onPlaybackModeChanged(int mode);
}
