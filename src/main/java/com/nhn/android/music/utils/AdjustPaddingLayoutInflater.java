/*
 * Wraps a LayoutInflater so that, on Lollipop and later, a clone of it carries a factory that sees
 * each view as it inflates; on older versions the inflater is returned unchanged. adjustFlags
 * picks the factory: 1 gives PaddingViewFactory, and any other value gives the nested status-bar
 * factory, which calls applyStatusBarMargin at most once per wrapped inflater.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AdjustPaddingLayoutInflater {

    public static LayoutInflater wrapWithPadding(LayoutInflater inflater) {
        return wrapWithPadding(inflater, 0);
    }

    public static LayoutInflater wrapWithPadding(LayoutInflater inflater, int adjustFlags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The factory goes on a clone, so the caller's own inflater is left as it was.
            LayoutInflater result = inflater.cloneInContext(inflater.getContext());
            LayoutInflaterCompat.setFactory(result, createFactory(adjustFlags));
            return result;
        }

        return inflater;
    }

    private static LayoutInflaterFactory createFactory(int adjustFlags) {
        if (adjustFlags == 1) {
            return new PaddingViewFactory();
        } else {
            return new AdjustStatusBarPaddingLayoutInflater();
        }

    }

    static class EmptyHolder {
    }

    static class AdjustStatusBarPaddingLayoutInflater extends StatusBarInsetFactory {

        private State state =
                State.NONE;

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

            // The first call only moves NONE to RESERVED; the first later call whose parent is a
            // ViewGroup calls applyStatusBarMargin on that parent and moves to APPLIED, after
            // which every call does nothing.
            if (state == State.NONE) {
                state = State.RESERVED;
            } else {
                if (state == State.RESERVED
                        && parent instanceof ViewGroup) {
                    applyStatusBarMargin(parent, context);
                    state = State.APPLIED;
                }
            }

            // Returning null leaves view creation to the inflater itself.
            return null;
        }

        enum State {
            NONE, RESERVED, APPLIED
        }
    }
}
