/*
 * Adapter contract that ItemDragSwipeCallback uses to move, remove and map rows during drags and
 * swipes.
 */
package com.nhn.android.music.view.component.list;

public interface ReorderableAdapter {
    boolean moveItem(int from, int to);

    void removeItem(int position);

    boolean isSwipeable();

    boolean isLongPressDraggable();

    void onDragFinished();

    int toDataPosition(int position);
}
