package com.nhn.android.music.tag.ui.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.nhn.android.music.utils.color.ColorHelper;
import com.nhn.android.music.view.component.binder.HeaderPalette;
import com.nhn.android.music.view.component.binder.PaletteTarget;

/**
 * When the header image is ready, uses its palette for the background and toolbar colours.
 */
class TagEndHeaderViewBinder$2 extends PaletteTarget {
    final TagEndHeaderViewBinder binder;

    TagEndHeaderViewBinder$2(TagEndHeaderViewBinder binder) {
        super();
        this.binder = binder;
    }

    @Override
    protected void onPaletteReady(Drawable drawable, @Nullable Palette.Swatch swatch) {
        ImageView headerBackground = binder.viewHolder.mHeaderBackground;
        ImageView headerForeground = binder.viewHolder.mHeaderForeground;

        // Returns when either header image view is already gone.
        if (headerBackground == null || headerForeground == null) {
            return;
        }

        // The toolbar is the swatch colour at 50% alpha, or fully transparent when there is no
        // swatch.
        int toolbar = (swatch == null) ? Color.TRANSPARENT : ColorHelper.withAlpha
                (swatch.getRgb(), 0.5F);

        headerBackground.setImageDrawable(drawable);

        // The header text colour is always white, whatever the image.
        binder.setPalette(new HeaderPalette(drawable, Color.WHITE, toolbar));

        if (binder.isShowing()) {
            binder.animateBackground();
        }
    }
}
