/*
 * Bitmap cache contract keyed by ImageKey: writes take a Bitmap through CacheStore.put, and reads
 * return it wrapped in a BitmapDrawable.
 */
package com.nhn.android.music.utils.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nhn.android.music.utils.cache.decode.StreamDecoder;
import com.nhn.android.music.utils.imagekey.ImageKey;

public interface BitmapCache extends
        CacheStore<StreamDecoder, Bitmap> {

    public abstract BitmapDrawable loadDrawable(ImageKey key);

    public abstract BitmapDrawable get(ImageKey key, StreamDecoder decoder);

}
