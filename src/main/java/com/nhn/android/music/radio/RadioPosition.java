/*
 * Immutable wrapper around an int playback position, as passed to
 * RadioPlayerListener.onPositionChanged.
 */
package com.nhn.android.music.radio;

public class RadioPosition {
    private final int value;

    public RadioPosition(int position) {
        super();
        this.value = position;
    }

    public int getValue() {
        return value;
    }
}
