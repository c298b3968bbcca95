/*
 * Contract for requesting, abandoning and reading audio focus; the enum separates full, lost,
 * transient and duckable loss.
 */
package com.nhn.android.music.musicpreview.player.audiofocus;

public interface AudioFocus {

    void requestFocus();

    void abandonFocus();

    AudioFocusState getFocusState();

    enum AudioFocusState {
        FOCUSED,
        NO_FOCUS,
        NO_FOCUS_TRANSIENT,
        NO_FOCUS_CAN_DUCK,
    }

}
