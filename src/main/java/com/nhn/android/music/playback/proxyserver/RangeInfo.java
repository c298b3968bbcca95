/*
 * Carries from a writer to its header builder the bytes to send, the start offset and the total
 * length reported in Content-Range. It has no setters.
 */
package com.nhn.android.music.playback.proxyserver;

class RangeInfo {
    private long contentLength;
    private long rangeStart;
    private long totalLength;

    RangeInfo(long contentLength, long offsetStart, long fullContentLength) {
        this.contentLength = contentLength;
        this.rangeStart = offsetStart;
        this.totalLength = fullContentLength;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getRangeStart() {
        return rangeStart;
    }
}
