/*
 * Holds a lyrics row's synced layout and its two text views, and applies text and a pixel text
 * size to whichever view LyricsAdapter picks.
 */
package com.nhn.android.music.view.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

class LyricsViewHolder {

    LinearLayout syncLayout;

    TextView syncView;

    TextView notSyncView;

    public void applyTextSize(TextView aTextView, float aTextSize) {
        // The size is given in pixels because LyricsAdapter resolves it with getDimension.
        aTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, aTextSize);
        aTextView.setTypeface(null, Typeface.NORMAL);
    }

    public void applyText(TextView notSyncView, String text) {
        notSyncView.setText(text);
    }
}
