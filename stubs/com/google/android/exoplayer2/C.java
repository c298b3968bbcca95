package com.google.android.exoplayer2;

/** Part of a small replacement of ExoPlayer 2 (not served): shared constants. */
public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int LENGTH_UNSET = -1;
    public static final int RESULT_END_OF_INPUT = -1;
    public static final int CONTENT_TYPE_MUSIC = 2;
    public static final int USAGE_MEDIA = 1;

    private C() {
    }

    public static long usToMs(long timeUs) {
        // Long.MIN_VALUE, which ExoPlayer names TIME_END_OF_SOURCE, is divided here, while
        // ExoPlayer returns it unchanged as it does TIME_UNSET.
        return timeUs == TIME_UNSET ? TIME_UNSET : timeUs / 1000;
    }
}
