/*
 * Base for LayoutInflater factories that push views below the status bar. It resolves the status
 * bar height, falling back to a dimension resource when the system reports 0, and applies it in
 * one of two ways: at once as extra top padding through PaddingEditor, or as extra top margin once
 * the view is attached. A static cache of view constructors keyed by name is shared by all
 * subclasses.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.support.v4.view.LayoutInflaterFactory;
import android.view.View;

import com.nhn.android.music.R;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

abstract class StatusBarInsetFactory implements LayoutInflaterFactory {

    private PaddingEditor helper = new PaddingEditor();

    /**
     * Shared by every instance and subclass; this class only adds entries and never removes them.
     */
    private static final Map<String, Constructor<? extends View>> constructorCache = new HashMap<String, Constructor<? extends View>>();

    int getStatusBarHeight(Context context) {
        int statusBarHeight = SystemBarUtils.getStatusBarHeightDefault(context);

        // Zero is treated as unknown, so the default_status_bar_height dimension is used instead.
        if (statusBarHeight == 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(R.dimen.default_status_bar_height);
        }

        return statusBarHeight;
    }

    Constructor<? extends View> getCachedConstructor(String fullQualifiedViewName) {
        return constructorCache.get(fullQualifiedViewName);
    }

    void cacheConstructor(String name, Constructor<? extends View> theConstructor) {
        constructorCache.put(name, theConstructor);
    }

    void applyStatusBarMargin(View view, Context context) {
        if (view != null) {
            // The one PaddingEditor is attached to each view in turn and applied before the method
            // returns.
            helper.attach(view).addTopPadding(getStatusBarHeight(context)).apply();
        }
    }

    void applyStatusBarMarginOnAttach(final View view, final Context context) {
        if (view != null) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                @Override
                public void onViewDetachedFromWindow(View v) {

                }

                @Override
                public void onViewAttachedToWindow(View v) {
                    // The listener removes itself first, so the height is added only on the first
                    // attach; a later reattach would otherwise add it again.
                    v.removeOnAttachStateChangeListener(this);

                    // The margin is read at attach time, so layout params assigned after inflation
                    // are included. Example: a top margin of 8 px and a status bar of 24 px give
                    // 32.
                    int topMargin = MarginLayoutParamsUtils.getMargin(view, MarginLayoutParamsUtils.MarginType.TOP);

                    int statusBarHeight = getStatusBarHeight(context);

                    MarginLayoutParamsUtils.setMargin(view, MarginLayoutParamsUtils.MarginType.TOP, topMargin
                            + statusBarHeight);
                }
            });
        }
    }
}
