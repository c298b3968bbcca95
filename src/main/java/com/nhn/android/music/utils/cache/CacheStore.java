/*
 * Generic cache contract keyed by ImageKey: get reads an entry with an R decoder, and put stores a
 * W, either a writer or the value itself.
 */
package com.nhn.android.music.utils.cache;

import com.nhn.android.music.utils.imagekey.ImageKey;

import java.io.IOException;

public interface CacheStore<R, W> {
    public abstract Object get(ImageKey key, R decoder) throws IOException;

    public abstract void evictAll();

    public abstract void close();

    public abstract boolean delete(ImageKey key);

    public abstract boolean put(ImageKey key, W writer);
}
