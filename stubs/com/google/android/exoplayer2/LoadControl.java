package com.google.android.exoplayer2;

/** Part of a small replacement of ExoPlayer 2 (not served): buffering limits. */
public interface LoadControl {
    /**
     * ExoPlayer's LoadControl has no such getters.
     */
    long getMinBufferMs();

    long getMaxBufferMs();
}
