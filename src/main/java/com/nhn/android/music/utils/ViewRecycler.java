/*
 * Releases drawables and bitmaps held by views. recycleViews clears each view's background and
 * each ImageView's image through recycleDrawable, recycling bitmaps only for views tagged
 * "NEED_RECYCLE". recycleViewTree walks a hierarchy depth first, clearing backgrounds, detaching
 * children and handing ImageViews to recycleViews.
 */
package com.nhn.android.music.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

public class ViewRecycler {

    public static void recycleDrawable(Drawable drawable, boolean needRecycle) {
        if (drawable == null) {
            return;
        }
        // The callback is cleared for every drawable so it no longer refers back to a view. The
        // bitmap is recycled only for a BitmapDrawable when needRecycle is set, and after that it
        // cannot be drawn.
        drawable.setCallback(null);
        if ((drawable instanceof BitmapDrawable) == false) {
            return;
        }
        if (needRecycle) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public static void recycleViews(View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // Bitmaps are recycled only for views whose tag equals the string NEED_RECYCLE; other
            // views just drop their drawables.
            final boolean needRecycle = "NEED_RECYCLE".equals(view.getTag());
            if (view.getBackground() != null) {
                recycleDrawable(view.getBackground(), needRecycle);
                ViewBackgroundUtils.setBackgroundCompat(view, null);
            }
            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                recycleDrawable(iv.getDrawable(), needRecycle);
                iv.setImageResource(0);
            }
        }
    }

    public static void recycleViewTree(View view) {
        if (view == null) {
            return;
        }
        // Backgrounds in the tree are cleared without recycling, so when an ImageView reaches
        // recycleViews, only its image drawable is left to handle.
        ViewBackgroundUtils.setBackgroundCompat(view, null);
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                recycleViewTree(vg.getChildAt(i));
            }
            // Children are recursed into before removal. Both adapter view kinds are skipped,
            // since the platform AdapterView throws on removeAllViews.
            if (!(view instanceof AdapterView || view instanceof it.sephiroth.android.library.widget.AdapterView)) {
                vg.removeAllViews();
            }
        }
        if (view instanceof ImageView) {
            recycleViews(view);
        }
    }

}
