/*
 * Pairs a bitmap with an optional DividerDecoration stroke so a target can draw both; the stroke
 * is null when the request set no stroke option.
 */
package com.nhn.android.music.glide.transform;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.nhn.android.music.utils.DividerDecoration;

public class StrokedBitmap {
    public final Bitmap bitmap;
    public final DividerDecoration stroke;


    public StrokedBitmap(Bitmap bitmap, @Nullable DividerDecoration stroke) {
        this.bitmap = bitmap;
        this.stroke = stroke;
    }
}
