/*
 * Disk cache that stores nothing: every read misses with null, every write and delete returns
 * false, and evictAll and close do nothing. DiskCacheFactory returns it when no real cache can be
 * opened.
 */
package com.nhn.android.music.utils.cache;

import com.nhn.android.music.utils.cache.decode.StreamDecoder;
import com.nhn.android.music.utils.imagekey.ImageKey;
import com.nhn.android.music.utils.cache.write.CacheWriter;

import java.io.IOException;

public class NullDiskCache implements DiskCache {

    @Override
    public Object get(ImageKey key, StreamDecoder decoder) throws IOException {
        return null;
    }

    @Override
    public boolean put(ImageKey key, CacheWriter writer) {
        return false;
    }

    @Override
    public boolean delete(ImageKey key) {
        return false;
    }

    @Override
    public void evictAll() {

    }

    @Override
    public void close() {

    }
}
