/*
 * Holds one drawable and two fixed colours for a header to read; the colours never change, while
 * the drawable can be let go by release.
 */
package com.nhn.android.music.view.component.binder;

import android.graphics.drawable.Drawable;

/**
 * Background of a scrollable header with the two colours its foreground animates between.
 */
public class HeaderPalette {

    /**
     * Not final only so that release can clear it; getDrawable returns null afterwards.
     */
    private Drawable drawable;
    private final int startColor;
    private final int endColor;

    public HeaderPalette(Drawable drawable, int startColor, int endColor) {
        this.drawable = drawable;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    /**
     * Drops the drawable so the palette no longer keeps it or its view alive.
     */
    public void release() {
        if (drawable != null) {
            drawable.setCallback(null);
            drawable = null;
        }
    }
}
