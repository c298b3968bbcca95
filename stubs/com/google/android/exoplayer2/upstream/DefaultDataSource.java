package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

/** Part of a small replacement of ExoPlayer 2 (not served): local files from disk, anything else over HTTP. */
public final class DefaultDataSource implements DataSource {
    private final DataSource fileDataSource;
    private final DataSource httpDataSource;
    private DataSource current;

    public DefaultDataSource(Context context, TransferListener<? super DataSource> listener, String userAgent) {
        this.fileDataSource = new FileDataSource(listener);
        this.httpDataSource = new DefaultHttpDataSource(userAgent, listener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Only two kinds here; ExoPlayer also handles asset, content, raw resource and data URIs.
        current = Util.isLocalFileUri(dataSpec.uri) ? fileDataSource : httpDataSource;
        return current.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return current.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return current == null ? null : current.getUri();
    }

    @Override
    public void close() throws IOException {
        if (current != null) {
            try {
                current.close();
            } finally {
                current = null;
            }
        }
    }
}
