/*
 * Callback that receives the two data positions of a drag-and-drop reorder.
 */
package com.nhn.android.music.view.component.draglist;

/**
 * A row of a DragSortListView was dragged from one data position and dropped at another.
 */
public interface DropListener {
    void onDrop(int from, int to);
}
