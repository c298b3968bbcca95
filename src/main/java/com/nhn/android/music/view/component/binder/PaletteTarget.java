package com.nhn.android.music.view.component.binder;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette.Swatch;

import com.bumptech.glide.request.a.h;
import com.bumptech.glide.request.b.i;

/**
 * Image target that hands the loaded drawable to onPaletteReady with the swatch set earlier.
 */
public abstract class PaletteTarget extends h<Drawable> {

    private Swatch swatch;

    /**
     * Set this before loading completes; otherwise onPaletteReady receives null or a stale swatch.
     */
    public void setSwatch(Swatch swatch) {
        this.swatch = swatch;
    }

    @Override
    public void a(Drawable resource, i<? super Drawable> glideAnimation) {
        onPaletteReady(resource, swatch);
    }

    protected abstract void onPaletteReady(Drawable drawable, Swatch swatch);

}
