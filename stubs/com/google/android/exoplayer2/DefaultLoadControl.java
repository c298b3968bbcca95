package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

/**
 * Part of a small replacement of ExoPlayer 2 (not served): buffering limits. The platform
 * MediaPlayer that plays here buffers by its own rules; the limits are kept for reading.
 */
public class DefaultLoadControl implements LoadControl {
    private final DefaultAllocator allocator;
    private final long minBufferMs;
    private final long maxBufferMs;
    private final long bufferForPlaybackMs;
    private final long bufferForPlaybackAfterRebufferMs;
    private final int targetBufferBytes;
    private final boolean prioritizeTimeOverSizeThresholds;

    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                              int bufferForPlaybackAfterRebufferMs, int targetBufferBytes,
                              boolean prioritizeTimeOverSizeThresholds) {
        // No argument is checked here, whereas ExoPlayer's DefaultLoadControl rejects limits out
        // of order, such as a maximum below the minimum, with IllegalArgumentException.
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
        this.targetBufferBytes = targetBufferBytes;
        this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
    }

    public DefaultAllocator getAllocator() {
        return allocator;
    }

    @Override
    public long getMinBufferMs() {
        return minBufferMs;
    }

    @Override
    public long getMaxBufferMs() {
        return maxBufferMs;
    }
}
