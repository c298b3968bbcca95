/*
 * Notified of radio player state changes with the previous state, position changes, and playback
 * start and stop.
 */
package com.nhn.android.music.radio;

public interface RadioPlayerListener {
    void onStateChanged(IRadioPlayerController.RadioState state, IRadioPlayerController.RadioState before);

    void onPositionChanged(RadioPosition position);

    void onPlaybackStarted();

    void onPlaybackStopped();
}
