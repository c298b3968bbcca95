/*
 * Holds a color and a separate alpha value, set once in the constructor and read through getters,
 * for passing as an event.
 */
package com.nhn.android.music.screenlock.event;

public class BackgroundColorEvent {

    private int color;

    private int alpha;

    public BackgroundColorEvent(int color, int alpha) {
        this.color = color;
        this.alpha = alpha;
    }

    public int getColor() {
        return color;
    }

    public int getAlpha() {
        return alpha;
    }
}
