/*
 * Called for each dismissed list position and returns the action that can undo it.
 */
package com.nhn.android.music.view.component;

import android.widget.AbsListView;

public interface DismissCallback {
    DismissAction onDismiss(AbsListView listView, int position);
}
