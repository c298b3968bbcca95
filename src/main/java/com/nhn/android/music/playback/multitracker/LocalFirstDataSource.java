/*
 * Routes each opened stream either to a local file reader or to the remote DataSource given at
 * construction. open decides: local file URIs outside /android_asset/ get a LocalFileDataSource
 * created on demand. read, getUri and close then follow whichever source is selected by whether
 * localSource is non-null. close clears localSource, so the next open chooses again.
 */
package com.nhn.android.music.playback.multitracker;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

public class LocalFirstDataSource implements DataSource {

    private DataSource localSource;
    private DataSource remoteSource;
    private TransferListener<? super DataSource> listener;

    public LocalFirstDataSource(DataSource dataSource, TransferListener<? super DataSource> listener) {
        this.remoteSource = dataSource;
        this.listener = listener;
    }

    private DataSource getLocalSource() {
        if (localSource == null) {
            localSource = new LocalFileDataSource(listener);
        }
        return localSource;
    }
    
    @Override
    public Uri getUri() {
        // Before any open, or after closing a local read, this reports the remote source's URI.
        if (localSource != null) {
            return localSource.getUri();
        } else {
            return remoteSource.getUri();
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Local files (except bundled assets) are read directly, everything else goes upstream.
        if (Util.isLocalFileUri(dataSpec.uri) && !dataSpec.uri.getPath().startsWith("/android_asset/")) {
            localSource = getLocalSource();
        }
        // localSource stays set until close, so each open must be preceded by closing the previous
        // one; otherwise a remote URI would go to the file reader.
        if (localSource != null) {
            return localSource.open(dataSpec);
        } else {
            return remoteSource.open(dataSpec);
        }
    }

	@Override
	public int read(byte[] buffer, int readOffset, int readLength) throws IOException {
        if (localSource != null) {
            return localSource.read(buffer, readOffset, readLength);
        } else {
            return remoteSource.read(buffer, readOffset, readLength);
        }
	}

	@Override
	public void close() throws IOException {
        if (localSource != null) {
            try {
                localSource.close();
            } finally {
                // Cleared even when closing throws, so the next open starts from the remote
                // default.
                localSource = null;
            }
        } else {
            remoteSource.close();
        }
	}
    
}
