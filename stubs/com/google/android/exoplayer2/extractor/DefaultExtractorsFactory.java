package com.google.android.exoplayer2.extractor;

/** Part of a small replacement of ExoPlayer 2 (not served): the platform player's own container parsing. */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
