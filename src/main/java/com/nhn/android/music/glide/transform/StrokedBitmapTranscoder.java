/*
 * Turns a decoded Bitmap into a StrokedBitmap by attaching the stroke that the request passed
 * through the STROKE_OPTION memory option. It then wraps the pair as a pool-backed resource for
 * targets such as StrokedBitmapTarget.
 */
package com.nhn.android.music.glide.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.nhn.android.music.utils.DividerDecoration;

public class StrokedBitmapTranscoder implements ResourceTranscoder<Bitmap, StrokedBitmap> {
    /**
     * This option is declared without a default, so options.get returns null when a request sets
     * no stroke, and the StrokedBitmap gets a null stroke.
     */
    public static final Option<DividerDecoration> strokeOptionKey = Option.memory("STROKE_OPTION");
    private final BitmapPool bitmapPool;

    public StrokedBitmapTranscoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<StrokedBitmap> transcode(Resource<Bitmap> toTranscode, Options options) {
        final Bitmap bitmap = toTranscode.get();
        final DividerDecoration stroke = options.get(strokeOptionKey);

        return new StrokedBitmapResource(
                new StrokedBitmap(bitmap,stroke),
                bitmapPool
        );
    }
}
