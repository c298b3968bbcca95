/*
 * Horizontal list that decides whether a horizontal gesture belongs to it by checking whether it
 * can still scroll in that direction.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;

import com.nhn.android.music.view.listener.ItemPairListener;

import it.sephiroth.android.library.widget.HListView;

public class DragHorizontalListView extends HListView implements ItemPairListener {

    public DragHorizontalListView(Context context) {
        super(context);
    }

    public DragHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(false);
    }

    @Override
    public boolean onItemPairChanged(int dx, int distance) {
        // dx 가 45 보다 작으면 좌우 판단하기 어렵다.
        if (Math.abs(dx) < 45) {
            return false;
        }

        final int childCount = getChildCount();

        if (childCount == 0) {
            return false;
        }

        // A positive dx asks about scrolling toward the end and a negative one toward the start.
        // The list claims the gesture only when it has room to move that way.
        final boolean canScroll = canScrollHorizontally(dx);

        return canScroll;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // range is how far the content can scroll. With a total range of 1000 and a visible extent
        // of 400 it is 600, so forward is allowed while offset is below 599 and backward while
        // offset is above 0. A range of 0 means everything fits.
        int offset = computeHorizontalScrollOffset();
        int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();

        if (range == 0)
            return false;

        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

}
