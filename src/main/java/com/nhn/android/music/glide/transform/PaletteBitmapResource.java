/*
 * Wraps a PaletteBitmap as a Glide Resource so the engine can size it for its memory cache and
 * return its bitmap to the shared BitmapPool when it is released.
 */
package com.nhn.android.music.glide.transform;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

public class PaletteBitmapResource implements Resource {

    private BitmapPool bitmapPool;
    private PaletteBitmap paletteBitmap;

    public PaletteBitmapResource(PaletteBitmap paletteBitmap, BitmapPool bitmapPool) {
        this.paletteBitmap = paletteBitmap;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public PaletteBitmap get() {
        return getPaletteBitmap();
    }

    public PaletteBitmap getPaletteBitmap() {
        return paletteBitmap;
    }

    @Override
    public Class<PaletteBitmap> getResourceClass() {
        return PaletteBitmap.class;
    }

    @Override
    public int getSize() {
        // The size counts only the bitmap's bytes; the swatch is not included.
        return Util.getBitmapByteSize(paletteBitmap.bitmap);
    }

    @Override
    public void recycle() {
        // Hands the bitmap back to the pool for reuse, so nothing may draw this PaletteBitmap once
        // Glide recycles it.
        bitmapPool.put(paletteBitmap.bitmap);
    }
}
