package com.google.android.exoplayer2.trackselection;

/** Part of a small replacement of ExoPlayer 2 (not served): picks the tracks to play. */
public abstract class TrackSelector {
}
