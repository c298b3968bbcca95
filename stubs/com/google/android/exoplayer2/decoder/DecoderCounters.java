package com.google.android.exoplayer2.decoder;

/** Part of a small replacement of ExoPlayer 2 (not served): counts of decoder set-ups and releases. */
public final class DecoderCounters {
    /**
     * Only set-up and release counts here; ExoPlayer's class also counts buffers and frames.
     */
    public int decoderInitCount;
    public int decoderReleaseCount;
}
