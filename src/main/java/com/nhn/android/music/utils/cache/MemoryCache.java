/*
 * In-memory cache of T values keyed by ImageKey. It adds a get without a decoder and a snapshot of
 * the current key-to-value contents.
 */
package com.nhn.android.music.utils.cache;

import com.nhn.android.music.utils.cache.decode.StreamDecoder;
import com.nhn.android.music.utils.imagekey.ImageKey;

import java.util.Map;

public interface MemoryCache<T> extends CacheStore<StreamDecoder, T> {
    public abstract T get(ImageKey key);

    public abstract T get(ImageKey key, StreamDecoder decoder) ;

    public abstract Map<String, T> snapshot();

}
