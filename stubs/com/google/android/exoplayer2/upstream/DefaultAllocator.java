package com.google.android.exoplayer2.upstream;

/** Part of a small replacement of ExoPlayer 2 (not served): the size of the buffer segments. */
public final class DefaultAllocator {
    private final boolean trimOnReset;
    private final int individualAllocationSize;

    /**
     * Allocates nothing here; it only keeps the segment size.
     */
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }

    public int getIndividualAllocationLength() {
        return individualAllocationSize;
    }
}
