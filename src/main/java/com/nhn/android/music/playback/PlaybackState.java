package com.nhn.android.music.playback;

/**
 * Encapsulates play state.
 */
public enum PlaybackState {
    /**
     * Initialized state.
     */
    NOT_INIT,

    /**
     * PREPARING
     */
    PREPARING,

    /**
     * PREPARED
     */
    PREPARED,

    /**
     * STARTED
     */
    STARTED,

    /**
     * PAUSED
     */
    PAUSED,

    /**
     * STOPPED
     */
    STOPPED,

    /**
     * PLAYBACK_COMPLETED
     */
    PLAYBACK_COMPLETED,

    /**
     * ERROR
     */
    ERROR,

    /**
     * Final state once the player is released.
     */
    RELEASED
}
