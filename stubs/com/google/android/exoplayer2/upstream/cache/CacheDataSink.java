package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Part of a small replacement of ExoPlayer 2 (not served): writes what is read from the start of
 * a URI into the cache; content longer than the maximum is not kept. CacheDataSource closes it
 * when the whole content was read, and discards it otherwise.
 */
public final class CacheDataSink implements DataSink {
    private final Cache cache;
    private final long maxCacheFileSize;
    private String key;
    private File file;
    private OutputStream out;
    private long written;

    public CacheDataSink(Cache cache, long maxCacheFileSize) {
        this.cache = cache;
        this.maxCacheFileSize = maxCacheFileSize;
    }

    @Override
    public void open(DataSpec dataSpec) throws IOException {
        discard();
        // Only reads that start at position 0 are cached in this stub, while ExoPlayer's sink also
        // caches ranges that start later in the content.
        if (dataSpec.position != 0) {
            return;
        }
        key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
        file = cache.startFile(key);
        out = new FileOutputStream(file);
        written = 0;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        if (out == null) {
            return;
        }
        // Content that would pass maxCacheFileSize is dropped here and nothing is cached, unlike
        // ExoPlayer, which splits it into several cache files of at most that size.
        if (written + length > maxCacheFileSize) {
            discard();
            return;
        }
        out.write(buffer, offset, length);
        written += length;
    }

    @Override
    public void close() throws IOException {
        if (out == null) {
            return;
        }
        OutputStream stream = out;
        out = null;
        stream.close();
        cache.commitFile(key, file);
        file = null;
    }

    void discard() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
                // the partial file is deleted anyway
            }
            out = null;
        }
        if (file != null) {
            file.delete();
            file = null;
        }
    }
}
