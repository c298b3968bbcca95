package com.google.android.exoplayer2;

/**
 * Part of a small replacement of ExoPlayer 2 (not served): the windows (items) of what a player
 * plays, one period each.
 */
public class Timeline {
    public static final Timeline EMPTY = new Timeline(0);

    private final int windowCount;

    public Timeline(int windowCount) {
        this.windowCount = windowCount;
    }

    public int getWindowCount() {
        return windowCount;
    }

    /**
     * Always the window count here, whereas an ExoPlayer window can span several periods.
     */
    public int getPeriodCount() {
        return windowCount;
    }

    public final boolean isEmpty() {
        return windowCount == 0;
    }
}
