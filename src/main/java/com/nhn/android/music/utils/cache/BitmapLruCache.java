/*
 * LRU map from string keys to bitmaps whose capacity is counted in bytes rather than entries.
 */
package com.nhn.android.music.utils.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> {
    private static final String TAG = "f";

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    protected int bitmapSize(String key, Bitmap value) {
        // Example: a 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts 400 * 100 = 40000
        // toward maxSize.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // Routes each removal through notifyEntryRemoved, a hook subclasses can override; the base
        // version only calls LruCache's own entryRemoved.
        notifyEntryRemoved(evicted, key, oldValue, newValue);
    }

    protected void notifyEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }
}
