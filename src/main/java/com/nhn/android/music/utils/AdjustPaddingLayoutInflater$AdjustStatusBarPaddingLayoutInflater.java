package com.nhn.android.music.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adds the status-bar margin once, to the parent of the second view created, and never again for
 * this instance.
 */
class AdjustPaddingLayoutInflater$AdjustStatusBarPaddingLayoutInflater extends StatusBarInsetFactory {

    private AdjustPaddingLayoutInflater$AdjustStatusBarPaddingLayoutInflater$State state =
            AdjustPaddingLayoutInflater$AdjustStatusBarPaddingLayoutInflater$State.NONE;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

        // The first view seen is only counted, so the margin is never applied to the root call
        // itself.
        if (state == AdjustPaddingLayoutInflater$AdjustStatusBarPaddingLayoutInflater$State.NONE) {
            state = AdjustPaddingLayoutInflater$AdjustStatusBarPaddingLayoutInflater$State.RESERVED;
        } else {
            if (state == AdjustPaddingLayoutInflater$AdjustStatusBarPaddingLayoutInflater$State.RESERVED
                    && parent instanceof ViewGroup) {
                applyStatusBarMargin(parent, context);
                state = AdjustPaddingLayoutInflater$AdjustStatusBarPaddingLayoutInflater$State.APPLIED;
            }
        }

        // Null lets the inflater create the view as usual; this factory only observes.
        return null;
    }

}
