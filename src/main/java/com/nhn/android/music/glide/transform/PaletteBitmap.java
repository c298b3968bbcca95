/*
 * Immutable pair of a decoded bitmap and the palette swatch taken for it; the swatch may be null
 * when extraction found none.
 */
package com.nhn.android.music.glide.transform;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;

public class PaletteBitmap {
    public final Bitmap bitmap;
    public final Palette.Swatch swatch;

    public PaletteBitmap(@NonNull Bitmap bitmap, @Nullable Palette.Swatch swatch) {
        this.bitmap = bitmap;
        this.swatch = swatch;
    }

}
