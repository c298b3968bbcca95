/*
 * Callback interface told when audio focus is gained, lost, or lost transiently.
 */
package com.nhn.android.music.playback;

public interface CoachMarkQueue {
    void onAudioFocusGained(AudioFocusHelper.AudioFocus lastAudioFocus);

    void onAudioFocusLost(boolean transientLoss);

    void onAudioFocusLostTransient();
}
