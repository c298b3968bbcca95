package com.nhn.android.music.utils.cache.write;

/**
 * cache를 write하기 위한 인터페이스
 */
public interface CacheWriter<T> {
    /**
     * Returns true only when the value was written in full.
     */
    boolean write(T v);
}
