package com.nhn.android.music.view.component;

import android.widget.AbsListView;

/**
 * The returned action is what an undo will call back.
 */
public interface ExpandableDismissCallback
{
    /**
     * Called when the given items are dismissed.
     */
    UndoAction onDismiss(AbsListView listView, int startPosition, int itemCount);
}
