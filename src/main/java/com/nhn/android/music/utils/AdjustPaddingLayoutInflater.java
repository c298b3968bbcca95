package com.nhn.android.music.utils;

import android.os.Build;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.view.LayoutInflater;

/**
 * Wraps a LayoutInflater so views it inflates get status-bar padding or margin; below API 21 the
 * inflater is returned unchanged.
 */
public class AdjustPaddingLayoutInflater {

    public static LayoutInflater wrapWithPadding(LayoutInflater inflater) {
        return wrapWithPadding(inflater, 0);
    }

    public static LayoutInflater wrapWithPadding(LayoutInflater inflater, int adjustFlags) {
        if (Build.VERSION.SDK_INT >= 21) {
            // The inflater is cloned in its own context so the factory is set on the copy only;
            // the caller's inflater keeps no factory.
            LayoutInflater result = inflater.cloneInContext(inflater.getContext());
            LayoutInflaterCompat.setFactory(result, createFactory(adjustFlags));
            return result;
        }

        return inflater;
    }

    private static LayoutInflaterFactory createFactory(int adjustFlags) {
        // Only flag 1 selects the padding factory; 0 and every other value fall back to the
        // status-bar margin factory.
        if (adjustFlags == 1) {
            return new PaddingViewFactory();
        } else {
            return new AdjustPaddingLayoutInflater$AdjustStatusBarPaddingLayoutInflater();
        }

    }

}
