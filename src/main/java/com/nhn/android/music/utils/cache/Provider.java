/*
 * Creates a value of type T; the factories here implement it for bitmap, disk and memory caches.
 */
package com.nhn.android.music.utils.cache;

public interface Provider<T> {
    T create();
}
