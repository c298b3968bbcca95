package com.google.android.exoplayer2.trackselection;

/** Part of a small replacement of ExoPlayer 2 (not served): the platform player plays the default track. */
public class DefaultTrackSelector extends TrackSelector {
}
