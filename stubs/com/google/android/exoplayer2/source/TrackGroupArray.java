package com.google.android.exoplayer2.source;

/** Part of a small replacement of ExoPlayer 2 (not served): the track groups of a source. */
public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray(0);

    public final int length;

    /**
     * Holds only a count; ExoPlayer's holds the TrackGroups.
     */
    public TrackGroupArray(int length) {
        this.length = length;
    }
}
