/*
 * A Glide target that hands each loaded drawable, together with the swatch last given to
 * setSwatch, to the subclass's onPaletteReady.
 */
package com.nhn.android.music.view.component.binder;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette.Swatch;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
public abstract class PaletteTarget extends SimpleTarget<Drawable> {

    private Swatch swatch;

    public void setSwatch(Swatch swatch) {
        this.swatch = swatch;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
        // The swatch is whatever was set before the load finished. It is null if setSwatch was
        // never called.
        onPaletteReady(resource, swatch);
    }

    protected abstract void onPaletteReady(Drawable drawable, Swatch swatch);

}
