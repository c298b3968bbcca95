/*
 * Reads a local file for ExoPlayer through RandomAccessFile. It starts at the DataSpec position
 * and stops after the requested length or at the end of the file. Calls follow the order open, any
 * number of reads, then close, with bytesRemaining counting down across reads. The optional
 * listener hears the transfer start, each chunk and the transfer end, and every IOException leaves
 * as FileDataSourceException.
 */
package com.nhn.android.music.playback.multitracker;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class LocalFileDataSource implements DataSource {
    private final TransferListener<? super LocalFileDataSource> listener;

    private RandomAccessFile file;
    private Uri uri;
    private long bytesRemaining;
    private boolean opened;

    public LocalFileDataSource() {
        this(null);
    }

    /**
     * @param listener An optional listener.
     */
    public LocalFileDataSource(TransferListener<? super LocalFileDataSource> listener) {
        this.listener = listener;
    }

    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        try {
            uri = dataSpec.uri;

            // A file scheme URI is opened by its path; any other URI is passed whole as the file
            // name.
            file = new RandomAccessFile("file".equals(dataSpec.uri.getScheme())
                    ? dataSpec.uri.getPath() : dataSpec.uri.toString(), "r");
            file.seek(dataSpec.position);
            // A length of -1 means read to the end, so a 1000-byte file opened at position 200
            // gives 800. A position past the end gives a negative count and an EOFException.
            bytesRemaining = dataSpec.length == -1 ? file.length() - dataSpec.position
                    : dataSpec.length;
            if (bytesRemaining < 0) {
                throw new EOFException();
            }
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }
        // Set only after a successful open, so closing after a failed open sends no transfer end.
        opened = true;
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws FileDataSourceException {
        // A zero-length request returns 0 even at the end of input, which is otherwise signalled
        // by -1.
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            // end of input
            return -1;
        }

        int bytesRead = 0;
        try {
            // Reads are capped at bytesRemaining, so with 100 left and 4096 asked, at most 100
            // bytes come back. The cast stays within int because the minimum is at most
            // readLength.
            bytesRead = file.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }

        if (bytesRead > 0) {
            bytesRemaining -= bytesRead;
            if (listener != null) {
                listener.onBytesTransferred(this, bytesRead);
            }
        }

        return bytesRead;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws FileDataSourceException {
        uri = null;
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        } finally {
            file = null;
            if (opened) {
                opened = false;
                if (listener != null) {
                    listener.onTransferEnd(this);
                }
            }
        }
    }

    public static class FileDataSourceException extends IOException {

        public FileDataSourceException(IOException cause) {
            super(cause);
        }

    }
}
