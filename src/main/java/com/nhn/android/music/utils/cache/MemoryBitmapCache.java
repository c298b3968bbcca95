/*
 * In-memory bitmap cache, one per name, held in a static map and shared by every caller that asks
 * for that name. Bitmaps are stored in a byte-weighted BitmapLruCache under the key's full key.
 * They come back wrapped in a new BitmapDrawable built with the application's resources. The
 * decoder argument is never used, so only bitmaps stored with put can be returned.
 */
package com.nhn.android.music.utils.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.cache.decode.StreamDecoder;
import com.nhn.android.music.utils.imagekey.ImageKey;

import java.util.HashMap;
import java.util.Map;

public class MemoryBitmapCache implements BitmapCache {

    private static Map<String, MemoryBitmapCache> instances =
            new HashMap<String, MemoryBitmapCache>();

    private final BitmapLruCache lruCache;
    private final String cacheName;

    /**
     * The first call for a name fixes maxSize; later calls with the same name get that instance,
     * whatever size they pass.
     */
    public static synchronized BitmapCache getInstance(Context context, String name, int maxSize) {
        MemoryBitmapCache instance;
        if (instances.containsKey(name)) {
            instance = instances.get(name);
        } else {
            instance = new MemoryBitmapCache(context, name, maxSize);
            instances.put(name, instance);
        }
        return instance;
    }

    protected MemoryBitmapCache(Context context, String name, int maxSize) {
        cacheName = MemoryBitmapCache.class.getSimpleName() + ":" + name;
        lruCache = new BitmapLruCache(maxSize);
    }

    @Override
    public BitmapDrawable loadDrawable(ImageKey key) {
        // Passes a null decoder, which get never reads.
        return get(key, null);
    }

    @Override
    public BitmapDrawable get(ImageKey key, StreamDecoder decoder) {
        // Needs a non-null key; an invalid key counts as a miss.
        if (!key.isValid()) {
            return null;
        }

        Bitmap bitmap = lruCache.get(key.getFullKey());
        if (bitmap == null) {
            return null;
        }

        // A bitmap recycled elsewhere can't be drawn, so its entry is removed and the call reports
        // a miss.
        if (bitmap.isRecycled()) {
            lruCache.remove(key.getFullKey());
            return null;
        }
        // Each hit builds a new drawable over the same shared bitmap.
        Resources resources = MusicApplication.getAppContext().getResources();
        return new BitmapDrawable(resources, bitmap);
    }

    @Override
    public boolean put(ImageKey key, Bitmap value) {
        if (!key.isValid() || value == null) {
            return false;
        }
        // Replaces any bitmap already stored under the same full key.
        lruCache.put(key.getFullKey(), value);
        return true;
    }

    @Override
    public boolean delete(ImageKey key) {
        // Removes nothing and returns false for every key.
        return false;
    }

    @Override
    public void evictAll() {
        lruCache.evictAll();
    }

    @Override
    public void close() {

    }
}
