package com.nhn.android.music.view.component.draglist;

/**
 * Speed, in pixels per millisecond, at which a DragSortListView scrolls while a dragged row is
 * held near its top or bottom edge.
 */
public interface DragScrollProfile {
    /**
     * @param w how far into the edge region the row is, from 0 to 1
     * @param t milliseconds since the scroll started
     */
    float getScrollSpeed(float w, long t);
}
