/*
 * Overlay that hosts a FastScroller's bar and info views and connects them to a RecyclerView.
 * setRecyclerView has to come first: setScrollBar posts an initial update to the list, and
 * setEnabledFastScroll does nothing without one. Enabling registers a scroll listener that shows
 * the bar while scrolling, hides it when idle and reports the scroll fraction. Touches on the bar
 * become drag callbacks that carry this view's height. Detaching from the window removes the
 * listener and drops the list reference.
 */
package com.nhn.android.music.view.component.recyclerview.fastscroller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nhn.android.music.view.component.recyclerview.fastscroller.scroller.FastScroller;

public class RecyclerViewFastScroller extends RelativeLayout {
    private RecyclerView recyclerView;
    private View scrollBarView;
    FastScroller scrollBar;
    /**
     * Last height from onSizeChanged, passed to the scroll bar with every drag and scroll update.
     */
    int height;

    /**
     * Checked by the touch listener; while false, touches on the bar are not consumed.
     */
    boolean enabled;

    private final OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (enabled == false) {
                return false;
            }
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 드래그 중에는 부모 뷰가 터치 이벤트를 가로채지 않도록 한다.
                    RecyclerViewFastScroller.this.requestDisallowInterceptTouchEvent(true);
                    if (scrollBar != null) {
                        scrollBar.onDragStart();
                    }
                    // Consuming DOWN claims the gesture, so the MOVE and UP events keep arriving
                    // at this listener.
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // 드래그가 끝나면 가로채기 금지를 해제한다.
                    RecyclerViewFastScroller.this.requestDisallowInterceptTouchEvent(false);
                    if (scrollBar != null) {
                        scrollBar.onDragEnd();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The listener is attached to the bar view, so y is relative to the bar.
                    float y = event.getY();
                    if (scrollBar != null) {
                        scrollBar.onDragged(height, y);
                    }
                    return true;
            }
            // Other actions, such as extra pointers, are left unconsumed.
            return false;
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView,
                                         int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (scrollBar == null) {
                return;
            }
            // The bar is shown while dragging or settling and hidden once scrolling stops.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollBar.hide(true);
            } else {
                scrollBar.show(true);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Any scroll, including one caused by dragging the bar, refreshes the bar's position.
            updateScrollPosition();
        }
    };

    public RecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        // Lets the child views draw outside this layout's bounds.
        setClipChildren(false);
    }

    public void setEnabledFastScroll(boolean fastScrollEnabled) {
        if (recyclerView == null) {
            return;
        }

        enabled = fastScrollEnabled;
        if (fastScrollEnabled) {
            recyclerView.addOnScrollListener(scrollListener);
            scrollBarView.setOnTouchListener(touchListener);
        } else {
            recyclerView.removeOnScrollListener(scrollListener);
            scrollBarView.setOnTouchListener(null);
            // Disabling ends any drag in progress and hides the bar, passing false.
            scrollBar.onDragEnd();
            scrollBar.hide(false);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setScrollBar(FastScroller scroller) {
        if (scroller == null || scroller.getView() == null) {
            return;
        }

        scrollBar = scroller;
        scrollBarView = scrollBar.getView();
        // The listener is attached even while disabled; it checks enabled itself before handling
        // anything.
        scrollBarView.setOnTouchListener(touchListener);

        // The bar is pinned to the right edge and the info view centered; both are added as
        // children and start invisible.
        alignRight(scroller.getView());
        alignCenter(scroller.getInfoView());

        // Posting defers the first update until after the current pass on the main thread, so the
        // scroll metrics come from laid-out children.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateScrollPosition();
            }
        });
    }

    private void alignRight(View v) {
        if (v == null) {
            return;
        }
        // The new RelativeLayout params keep the view's own width and height while adding the
        // alignment rule.
        LayoutParams params = new LayoutParams(
                v.getLayoutParams());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        v.setLayoutParams(params);
        v.setVisibility(View.INVISIBLE);
        this.addView(v);
    }

    private void alignCenter(View v) {
        if (v == null) {
            return;
        }
        LayoutParams params = new LayoutParams(
                v.getLayoutParams());
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        v.setLayoutParams(params);
        v.setVisibility(INVISIBLE);
        this.addView(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            // Clearing the reference makes updateScrollPosition and setEnabledFastScroll no-ops
            // until a list is set again.
            recyclerView = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
        if (scrollBar != null) {
            scrollBar.onContentSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Reports scroll progress as offset / (range - extent), e.g. an offset of 2000 with a range of
     * 5000 and an extent of 1000 gives 2000 / 4000 = 0.5, with 0 at the top and 1 at the bottom.
     */
    final void updateScrollPosition() {
        final RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }

        final int offset = recyclerView.computeVerticalScrollOffset();
        final int extent = recyclerView.computeVerticalScrollExtent();
        final int range = recyclerView.computeVerticalScrollRange();
        final float offsetRatio = ((float) offset) / ((float) (range - extent));

        if (scrollBar != null) {
            scrollBar.onScrolled(height, offsetRatio);
        }
    }
}
