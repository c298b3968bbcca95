package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.IOException;

/**
 * Part of a small replacement of ExoPlayer 2 (not served): reads a URI from the cache when it is
 * there whole, else from upstream while writing it into the cache through the sink.
 */
public final class CacheDataSource implements DataSource {

    /** Told how many bytes were served from the cache. */
    public interface EventListener {
        void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead);
    }

    private final Cache cache;
    private final DataSource upstream;
    private final DataSource cacheReadDataSource;
    private final DataSink cacheWriteDataSink;
    private final EventListener eventListener;
    private DataSource current;
    private boolean writing;
    private long cachedBytesRead;
    private Uri uri;

    /**
     * flags is ignored in this stub, unlike ExoPlayer, where flags such as blocking on the cache
     * or ignoring the cache on error change how reads are served.
     */
    public CacheDataSource(Cache cache, DataSource upstream, DataSource cacheReadDataSource, DataSink cacheWriteDataSink,
                           int flags, EventListener eventListener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReadDataSource = cacheReadDataSource;
        this.cacheWriteDataSink = cacheWriteDataSink;
        this.eventListener = eventListener;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        String key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
        File cached = cache.getCachedFile(key);
        cachedBytesRead = 0;
        // Only a file cached whole is read from the cache here, while ExoPlayer's source also
        // serves the cached parts of a range and fetches the rest from upstream.
        if (cached != null) {
            current = cacheReadDataSource;
            return current.open(new DataSpec(Uri.fromFile(cached), dataSpec.position, dataSpec.length, key));
        }
        current = upstream;
        long length = current.open(dataSpec);
        writing = cacheWriteDataSink != null && dataSpec.position == 0 && dataSpec.length == C.LENGTH_UNSET;
        if (writing) {
            cacheWriteDataSink.open(new DataSpec(dataSpec.uri, 0, C.LENGTH_UNSET, key));
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = current.read(buffer, offset, readLength);
        if (read == C.RESULT_END_OF_INPUT) {
            if (writing) {
                writing = false;
                cacheWriteDataSink.close();
            }
            return read;
        }
        if (writing && read > 0) {
            cacheWriteDataSink.write(buffer, offset, read);
        }
        if (current == cacheReadDataSource && read > 0) {
            cachedBytesRead += read;
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (writing) {
            writing = false;
            if (cacheWriteDataSink instanceof CacheDataSink) {
                ((CacheDataSink) cacheWriteDataSink).discard();
            }
        }
        if (current == cacheReadDataSource && eventListener != null && cachedBytesRead > 0) {
            eventListener.onCachedBytesRead(cache.getCacheSpace(), cachedBytesRead);
        }
        if (current != null) {
            try {
                current.close();
            } finally {
                current = null;
            }
        }
    }
}
