/*
 * Callback pair for moving and releasing an equalizer fader; implementers receive the new level.
 */
package com.nhn.android.music.player.eq;

/**
 * A fader of the equalizer moved to a level, or was let go.
 */
public interface FaderChangeListener {
    void onFaderChanged(int level, boolean afterUntouched);

    void onFaderReleased();
}
