/*
 * Enumerates media player lifecycle states from NOT_INIT through END, followed by MAX_STATE.
 */
package com.nhn.android.music.playback.multitracker;

public enum MediaPlayerState {
    NOT_INIT,
    IDLE,
    INITIALIZED,
    PREPARE,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    PLAYBACK_COMPLETED,
    ERROR,
    END,
    MAX_STATE

}
