/*
 * View helpers that tolerate null. The single-view setters return early on a null view, and the
 * varargs setters run an action on each non-null view through forEachView and the ViewConsumer
 * callback.
 */
package com.nhn.android.music.utils;

import android.support.annotation.FloatRange;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewUtils {

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setVisible(View view, boolean visible) {
        if (view == null) return;
        // false maps to GONE, not INVISIBLE, so the view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view == null) return;
        view.setEnabled(enabled);
    }

    public static void setAlpha(View view, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (view == null) return;
        // ViewCompat.setAlpha is used so older platform versions are covered as well.
        ViewCompat.setAlpha(view, alpha);
    }

    private static void setVisibility(int visibility, View view) {
        view.setVisibility(visibility);
    }
    /**
     * Null entries are skipped; for example, setVisibility(View.GONE, a, null, b) hides a and b.
     */
    public static void setVisibility(int visibility, View... views) {
        forEachView(view -> ViewUtils.setVisibility(visibility, view), views);
    }

    public static int getViewId(View view) {
        // -1 stands for no view, the same value as View.NO_ID.
        return view != null ? view.getId() : -1;
    }

    public static View findViewById(View rootView, @IdRes int resId) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(resId);
    }

    private static void forEachView(ViewConsumer consumer, View... views) {
        // A null array or consumer returns at once, and null elements are skipped, so views
        // missing from a layout can be passed.
        if (views == null || consumer == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                consumer.next(view);
            }
        }
    }

    private static void setOnClickListener(View.OnClickListener listener, View view) {
        view.setOnClickListener(listener);
    }
    /**
     * The same listener instance goes to every view, and passing null clears the click listeners
     * on all the given views.
     */
    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        forEachView(view -> ViewUtils.setOnClickListener(listener, view), views);
    }

    private static void setOnTouchListener(View.OnTouchListener listener, View view) {
        view.setOnTouchListener(listener);
    }
    /**
     * Works like setOnClickListeners, for touch listeners.
     */
    public static void setOnTouchListeners(View.OnTouchListener listener, View... views) {
        forEachView(view -> ViewUtils.setOnTouchListener(listener, view), views);
    }
}
