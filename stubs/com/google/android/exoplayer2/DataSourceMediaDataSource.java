package com.google.android.exoplayer2;

import android.media.MediaDataSource;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * Part of a small replacement of ExoPlayer 2 (not served): hands the bytes of a DataSource to the
 * platform MediaPlayer, which decodes them. Reads go on from the last position; a read elsewhere
 * reopens the source there.
 */
final class DataSourceMediaDataSource extends MediaDataSource {
    private final DataSource source;
    private final Uri uri;
    private long readPosition = -1;
    private long size = C.LENGTH_UNSET;
    private boolean sizeKnown;
    private volatile IOException error;

    DataSourceMediaDataSource(DataSource source, Uri uri) {
        this.source = source;
        this.uri = uri;
    }

    IOException getError() {
        return error;
    }

    private void openAt(long position) throws IOException {
        if (readPosition >= 0) {
            readPosition = -1;
            source.close();
        }
        long length = source.open(new DataSpec(uri, position, C.LENGTH_UNSET, null));
        if (!sizeKnown) {
            size = length == C.LENGTH_UNSET ? C.LENGTH_UNSET : position + length;
            sizeKnown = true;
        }
        readPosition = position;
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (sizeKnown && size != C.LENGTH_UNSET && position >= size) {
            return -1;
        }
        try {
            if (position != readPosition) {
                openAt(position);
            }
            int read = source.read(buffer, offset, length);
            if (read == C.RESULT_END_OF_INPUT) {
                return -1;
            }
            readPosition += read;
            return read;
        } catch (IOException e) {
            error = e;
            readPosition = -1;
            throw e;
        }
    }

    @Override
    public synchronized long getSize() throws IOException {
        if (!sizeKnown) {
            try {
                openAt(0);
            } catch (IOException e) {
                error = e;
                throw e;
            }
        }
        return size;
    }

    @Override
    public synchronized void close() throws IOException {
        if (readPosition >= 0) {
            readPosition = -1;
            source.close();
        }
    }
}
