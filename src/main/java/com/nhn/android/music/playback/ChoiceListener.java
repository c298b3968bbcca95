/*
 * Callback interface reporting playback position, duration and buffer percentage.
 */
package com.nhn.android.music.playback;

public interface ChoiceListener {
    void onPlaybackPositionChanged(int position, int duration, int bufferPercent);
}
