/*
 * Takes a snapshot of a view's padding, lets callers adjust that copy, and then writes it back.
 * Calls go attach, then edits such as addTopPadding, then apply; the snapshot stays in this object
 * until the next attach.
 */
package com.nhn.android.music.utils;

import android.graphics.Rect;
import android.view.View;

public class PaddingEditor {

    private View view;
    private Rect paddingRect;

    public PaddingEditor attach(View view) {
        this.view = view;
        // A null view gives an all-zero rect, and apply then does nothing.
        this.paddingRect = readPadding(view);
        return this;
    }

    private Rect readPadding(View view) {
        Rect padding = new Rect();

        if (view != null) {
            padding.left = view.getPaddingLeft();
            padding.top = view.getPaddingTop();
            padding.right = view.getPaddingRight();
            padding.bottom = view.getPaddingBottom();
        }
        return padding;
    }

    public PaddingEditor addTopPadding(int addPadding) {
        // Requires attach first, since attach creates the rect.
        paddingRect.top += addPadding;
        return this;
    }

    public void apply() {
        if (view == null) {
            return;
        }

        // The current padding is read again so that setPadding is skipped when the view already
        // has the target values. For example, calling apply twice after one addTopPadding writes
        // the padding only once.
        Rect currentPadding = readPadding(view);
        if (currentPadding.equals(paddingRect)) {
            return;
        }

        view.setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
    }
}
