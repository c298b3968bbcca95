package com.google.android.exoplayer2.trackselection;

/** Part of a small replacement of ExoPlayer 2 (not served): the selected tracks, one per renderer. */
public final class TrackSelectionArray {
    public final int length;

    /**
     * Holds only a count, no TrackSelections.
     */
    public TrackSelectionArray(int length) {
        this.length = length;
    }
}
