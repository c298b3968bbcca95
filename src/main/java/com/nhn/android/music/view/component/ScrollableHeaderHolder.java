/*
 * Links a container's scrollable header view to a scrolling host, supplying scroll limits and
 * forwarding touches to the header. The constructor finds the header and pushes the fragment
 * container down by the header's adjusted status bar height. It then registers itself as a pinned
 * header listener. Callers pair attach with detach to start and stop those callbacks. Every query
 * returns false or 0 when the header is missing.
 */
package com.nhn.android.music.view.component;

import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.MarginLayoutParamsUtils;
import com.nhn.android.music.utils.MarginLayoutParamsUtils.MarginType;

public abstract class ScrollableHeaderHolder<T> implements ScrollStateListener, HeaderScrollHost<T> {
    ScrollableHeaderView headerView;
    int currentOffset;
    int maxOffset;
    int minOffset;
    int pinnedHeight;

    ScrollableHeaderHolder(View container) {
        headerView = (ScrollableHeaderView) container.findViewById(R.id.scrollable_header);
        View content = container.findViewById(R.id.fragment_container);
        if (content != null) {
            MarginLayoutParamsUtils.setMargin(content, MarginType.TOP, headerView.getAdjustedStatusBarHeight());
        }
        attach();
    }

    public void attach() {
        if (headerView != null) {
            headerView.addPinnedHeaderListener(this);
        }
    }

    /**
     * Call when the holder is no longer used, or the header keeps it registered as a listener.
     */
    public void detach() {
        if (headerView != null) {
            headerView.removePinnedHeaderListener(this);
        }
    }

    @Override
    public ScrollableHeaderView getHeaderView() {
        return headerView;
    }

    @Override
    public void onReset() {

    }

    @Override
    public boolean isExpanded() {
        // Expanded means the header is present and not pinned.
        return headerView != null && !headerView.isPinned();
    }

    public int getPinnedHeight() {
        return (headerView != null) ? headerView.getAdjustedPinnedHeaderHeight() : 0;
    }

    @Override
    public int getMinScroll() {
        return (headerView != null) ? headerView.getScrollableHeight() : 0;
    }

    /**
     * The maximum scroll is the header's whole height, so less the scrollable height it leaves the
     * pinned part below which a holder's pager sits.
     */
    @Override
    public int getMaxScroll() {
        return (headerView != null) ? headerView.getHeaderHeight() : 0;
    }

    @Override
    public int getScrollRange() {
        // Returns the maxOffset field, which this class only reads.
        return maxOffset;
    }

    @Override
    public int getCurrentScroll() {
        return (headerView != null) ? headerView.getAdjustedStatusBarHeight() : 0;
    }

    @Override
    public boolean handleTouch(MotionEvent ev, int translationY) {
        // Returns false without a header, otherwise whatever the header's dispatch reports.
        return headerView != null && headerView.dispatchTouchEventWithOffset(ev, translationY);
    }

    @Override
    public void onScrollState(boolean isSmoothMoved, float headerOffset, float headerPinnedOffset) {

    }

    /**
     * Lets callers check for a header before creating a holder.
     */
    public static boolean hasHeader(View view) {
        return view != null && view.findViewById(R.id.scrollable_header) != null;
    }
}
