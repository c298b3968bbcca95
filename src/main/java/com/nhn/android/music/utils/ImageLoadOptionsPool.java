/*
 * Hands out ImageLoadOptions from a pool of up to 20 instances, creating one when the pool is
 * empty.
 */
package com.nhn.android.music.utils;

import android.support.v4.util.Pools;

class ImageLoadOptionsPool {
    private static final Pools.Pool<ImageLoadOptions> POOL = new Pools.SimplePool<ImageLoadOptions>(20);

    static ImageLoadOptions acquire() {
        ImageLoadOptions instance = POOL.acquire();
        if (instance == null) {
            instance = ImageLoadOptions.create();
        }
        // Runs for reused and new instances alike, so every caller starts from defaults.
        instance.reset();
        instance.setPooled(true);
        return instance;
    }
}
