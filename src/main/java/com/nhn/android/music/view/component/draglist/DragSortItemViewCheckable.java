/*
 * Forwards every Checkable call to its first child when that child is checkable, and otherwise
 * does nothing and reports unchecked. Since it holds no check state of its own, it can be recycled
 * around any row without carrying a stale check along.
 */
package com.nhn.android.music.view.component.draglist;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Frame a DragSortListView puts around each row. The list's check state reaches the row through
 * it when the row itself is checkable.
 */
public class DragSortItemViewCheckable extends FrameLayout implements Checkable {

    public DragSortItemViewCheckable(Context context) {
        super(context);
    }

    /**
     * Only the first child is looked at; an empty frame or a plain child gives null.
     */
    private Checkable getCheckableChild() {
        View child = getChildAt(0);
        return child instanceof Checkable ? (Checkable) child : null;
    }

    @Override
    public void setChecked(boolean checked) {
        Checkable child = getCheckableChild();
        if (child != null) {
            child.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        Checkable child = getCheckableChild();
        return child != null && child.isChecked();
    }

    @Override
    public void toggle() {
        Checkable child = getCheckableChild();
        if (child != null) {
            child.toggle();
        }
    }
}
