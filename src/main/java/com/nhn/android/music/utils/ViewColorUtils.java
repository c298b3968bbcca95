/*
 * A static helper that inspects a view's background drawable without changing the view.
 */
package com.nhn.android.music.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Reads the colour a view is currently painted with, as the start of a colour fade.
 */
public class ViewColorUtils {

    /**
     * The colour of a plain colour background; a view without one (or with an image) gives
     * transparent.
     */
    public static int getBackgroundColor(View view) {
        Drawable background = view != null ? view.getBackground() : null;
        // instanceof is false for null, so a null view or a missing background falls through to
        // transparent; any drawable that is not a ColorDrawable does too.
        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        return Color.TRANSPARENT;
    }
}
