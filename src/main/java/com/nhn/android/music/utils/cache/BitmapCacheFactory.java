/*
 * Provider that hands out the in-memory bitmap cache registered under its name. Each create goes
 * through MemoryBitmapCache.getInstance, so factories with the same name share one cache, and only
 * the first call's maxSize counts.
 */
package com.nhn.android.music.utils.cache;

import android.content.Context;

public final class BitmapCacheFactory implements Provider<BitmapCache> {

    private final String name;
    private final Context context;
    private final int maxSize;

    public BitmapCacheFactory(Context context, String name, int maxSize) {

        this.context = context;
        this.name = name;
        this.maxSize = maxSize;
    }

    @Override
    public BitmapCache create() {
        return createBitmapCache();
    }

    public BitmapCache createBitmapCache() {
        return MemoryBitmapCache.getInstance(context, name, maxSize);
    }
}
