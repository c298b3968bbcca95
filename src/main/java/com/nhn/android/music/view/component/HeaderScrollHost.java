/*
 * Host exposing its header view, scroll bounds, current scroll, expanded state and touch handling
 * for a target of type T.
 */
package com.nhn.android.music.view.component;

import android.view.MotionEvent;

public interface HeaderScrollHost<T> {
    ScrollableHeaderView getHeaderView();

    boolean isExpanded();

    boolean handleTouch(MotionEvent event, int oldPos);

    int getMinScroll();

    int getMaxScroll();

    int getScrollRange();

    int getCurrentScroll();

    T getTarget();
}
