/*
 * Glide Resource around a StrokedBitmap. Its size is the bitmap's byte count, and recycling
 * returns that bitmap to the BitmapPool while the stroke object is simply dropped.
 */
package com.nhn.android.music.glide.transform;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

public class StrokedBitmapResource implements Resource {
    private StrokedBitmap bitmap;

    private BitmapPool bitmapPool;

    public StrokedBitmapResource(StrokedBitmap bitmap, BitmapPool bitmapPool) {
        this.bitmap = bitmap;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Class<StrokedBitmap> getResourceClass() {
        return StrokedBitmap.class;
    }

    @Override
    public StrokedBitmap get() {
        return getBitmap();
    }

    public StrokedBitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getSize() {
        return Util.getBitmapByteSize(bitmap.bitmap);
    }

    @Override
    public void recycle() {
        // After this the pool may give the bitmap to another request, so the StrokedBitmap must
        // not be drawn again.
        bitmapPool.put(bitmap.bitmap);
    }
}
