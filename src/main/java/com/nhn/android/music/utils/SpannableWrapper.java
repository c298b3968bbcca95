/*
 * Holds a Spannable plus a start offset and length, and applies span objects over that range. A
 * start of -1 (what indexOf gives for a missing target) or a non-positive length leaves the text
 * untouched. setSpan returns the wrapper for chaining.
 */
package com.nhn.android.music.utils;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.Spanned;

public class SpannableWrapper {

    private Spannable spannable;
    private int start;
    private int length;

    SpannableWrapper(@NonNull Spannable spannable, int start, int length) {
        this.spannable = spannable;
        this.start = start;
        this.length = length;
    }

    private boolean hasRange() {
        return start != -1 && length > 0;
    }

    public SpannableWrapper setSpan(Object what) {
        if (hasRange()) {
            spannable.setSpan(what, start, start + length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return this;
    }

    public Spannable getSpannable() {
        return spannable;
    }
}
