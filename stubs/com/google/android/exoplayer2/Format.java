package com.google.android.exoplayer2;

/** Part of a small replacement of ExoPlayer 2 (not served): the format of a decoded stream. */
public final class Format {
    public final String id;
    public final String sampleMimeType;

    public Format(String id, String sampleMimeType) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
    }
}
