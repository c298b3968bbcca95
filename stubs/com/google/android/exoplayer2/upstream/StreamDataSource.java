package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Part of a small replacement of ExoPlayer 2 (not served): the reading side shared by the HTTP
 * sources here. A subclass opens a stream for a byte range; when the server ignored the range
 * (answered 200 to a request at a position), the skipped bytes are read and dropped.
 */
public abstract class StreamDataSource implements DataSource {
    private final TransferListener<? super DataSource> listener;
    private InputStream stream;
    private Uri uri;
    private long bytesRemaining;
    private boolean opened;

    protected StreamDataSource(TransferListener<? super DataSource> listener) {
        this.listener = listener;
    }

    /** An opened response: its body, its length (or C.LENGTH_UNSET) and whether it starts at the asked position. */
    protected static final class Opened {
        final InputStream body;
        final long length;
        final boolean rangeHonoured;

        public Opened(InputStream body, long length, boolean rangeHonoured) {
            this.body = body;
            this.length = length;
            this.rangeHonoured = rangeHonoured;
        }
    }

    protected abstract Opened openStream(DataSpec dataSpec, String range) throws IOException;

    protected abstract void closeStream();

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        String range = null;
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            range = "bytes=" + dataSpec.position + "-"
                    + (dataSpec.length != C.LENGTH_UNSET ? String.valueOf(dataSpec.position + dataSpec.length - 1) : "");
        }
        Opened opened = openStream(dataSpec, range);
        stream = opened.body;
        long length = opened.length;
        if (!opened.rangeHonoured && dataSpec.position > 0) {
            long toSkip = dataSpec.position;
            byte[] skip = new byte[8192];
            while (toSkip > 0) {
                int read = stream.read(skip, 0, (int) Math.min(skip.length, toSkip));
                if (read < 0) {
                    close();
                    throw new EOFException();
                }
                toSkip -= read;
            }
            if (length != C.LENGTH_UNSET) {
                length -= dataSpec.position;
            }
        }
        if (dataSpec.length != C.LENGTH_UNSET) {
            length = length == C.LENGTH_UNSET ? dataSpec.length : Math.min(length, dataSpec.length);
        }
        bytesRemaining = length;
        this.opened = true;
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int max = bytesRemaining == C.LENGTH_UNSET ? readLength : (int) Math.min(readLength, bytesRemaining);
        int read = stream.read(buffer, offset, max);
        if (read < 0) {
            return C.RESULT_END_OF_INPUT;
        }
        if (bytesRemaining != C.LENGTH_UNSET) {
            bytesRemaining -= read;
        }
        if (listener != null) {
            listener.onBytesTransferred(this, read);
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        try {
            if (stream != null) {
                stream.close();
            }
        } finally {
            stream = null;
            closeStream();
            if (opened) {
                opened = false;
                if (listener != null) {
                    listener.onTransferEnd(this);
                }
            }
        }
    }
}
