package com.google.android.exoplayer2.extractor;

/** Part of a small replacement of ExoPlayer 2 (not served): what parses containers; here the platform player. */
public interface ExtractorsFactory {
}
