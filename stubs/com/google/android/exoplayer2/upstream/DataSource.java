package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/** Part of a small replacement of ExoPlayer 2 (not served): reads the bytes of a URI. */
public interface DataSource {

    /** Makes data sources. */
    interface Factory {
        DataSource createDataSource();
    }

    /** Opens at dataSpec.position; returns the number of bytes that can be read, or C.LENGTH_UNSET. */
    long open(DataSpec dataSpec) throws IOException;

    /** Returns the number of bytes read, or C.RESULT_END_OF_INPUT at the end. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri getUri();

    void close() throws IOException;
}
