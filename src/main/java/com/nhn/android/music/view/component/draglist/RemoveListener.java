/*
 * Callback that receives the data position of a row removed from the list.
 */
package com.nhn.android.music.view.component.draglist;

/**
 * A row of a DragSortListView was removed.
 */
public interface RemoveListener {
    void onRemove(int which);
}
