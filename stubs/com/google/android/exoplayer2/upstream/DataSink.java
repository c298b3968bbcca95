package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/** Part of a small replacement of ExoPlayer 2 (not served): takes bytes that were read. */
public interface DataSink {
    void open(DataSpec dataSpec) throws IOException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
