/*
 * An expandable list that draws a copy of the top row's group header pinned over its first rows.
 * The copy is pushed upward as the next group scrolls in, and taps on it go to the header view and
 * a click listener. Scroll events, and layout passes when pinning is enabled, call
 * updatePinnedHeader. That method rebuilds the copy through the adapter's bindGroupView and sets
 * pinnedOffset. dispatchDraw and the touch hit test both use the same pinnedOffset. The adapter is
 * cast to PlayListExpandableAdapter and BaseExpandableListAdapter. An optional IndexableScroller
 * is drawn over the list and gets touches first.
 */
package com.nhn.android.music.playlist.ui.single;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.component.AnimatedExpandableListView;
import com.nhn.android.music.view.component.IndexableScroller;

public class ExpandableFilterGroupListView extends AnimatedExpandableListView {
    private static final String TAG = "ExpandableFilterGroupListView";

    /**
     * Null until the first update and set back to null on a size change, so the next update
     * rebuilds it.
     */
    PinnedHeader pinnedHeader;

    private ExpandableListAdapter expandableAdapter;
    private Rect hitRect = new Rect();
    private int touchSlop;

    private View pinnedTouchView;
    private final PointF downPoint = new PointF();
    /**
     * Copy of the ACTION_DOWN that started a touch on the header. It is replayed to the list if
     * the gesture turns into a scroll and is recycled in resetTouch.
     */
    private MotionEvent downEvent;

    private AdapterDataObserver adapterObserver;
    private OnPinnedHeadListener pinnedHeadListener;

    private boolean pinnedHeaderEnabled;

    /**
     * Vertical shift of the pinned header. It is zero or negative while the next group pushes the
     * header up, and drawing and hit testing both add it.
     */
    private int pinnedOffset = -1;

    IndexableScroller indexableScroller;
    private boolean indexableScrollerEnabled = false;
    private GestureDetector gestureDetector;
    /**
     * init sets the list's own scroll listener, so outside listeners are reached only through this
     * forwarder.
     */
    AbsListView.OnScrollListener scrollDelegate;

    private final OnScrollListener scrollListener = new OnScrollListener() {

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollDelegate != null) {
                scrollDelegate.onScrollStateChanged(view, scrollState);
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            updatePinnedHeader(firstVisibleItem);
            if (scrollDelegate != null) {
                scrollDelegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    public ExpandableFilterGroupListView(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.WhiteFastScrollTheme), attrs);
        init();
    }

    @SuppressLint("InlinedApi")
    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(scrollListener);
        // Vertical movement past this distance turns a header touch into a list scroll.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setOnPinnedHeadListener(OnPinnedHeadListener listener) {
        this.pinnedHeadListener = listener;
    }

    /**
     * The observer is removed from the old adapter before a new one is registered, so only the
     * current adapter notifies this list.
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (expandableAdapter != null) {
            expandableAdapter.unregisterDataSetObserver(adapterObserver);
        }
        expandableAdapter = adapter;

        if (expandableAdapter != null) {
            adapterObserver = new AdapterDataObserver(this);
            expandableAdapter.registerDataSetObserver(adapterObserver);
        }

    }

    public void setOnScrollListenerDelegate(AbsListView.OnScrollListener listener) {
        this.scrollDelegate = listener;
    }

    /**
     * Maps the first visible flat row to its group and compares it with the next row's group. A
     * new group or expansion change rebuilds the copy. At a group boundary the offset is
     * min(nextTop - (headerBottom + paddingTop), 0): bottom 60, padding 0 and next top 40 give
     * -20, so the header draws 20px higher. Otherwise the offset is 0.
     */
    final void updatePinnedHeader(int firstVisibleItem) {
        final BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) getExpandableListAdapter();
        if (adapter == null) {
            return;
        }

        final int firstVisiblePosition = firstVisibleItem;
        long pos = getExpandableListPosition(firstVisiblePosition);
        int group = ExpandableListView.getPackedPositionGroup(pos);

        if (group < 0)
            return;

        final boolean groupExpanded = isGroupExpanded(group);

        // group of the row below the first visible one
        long nextPos = getExpandableListPosition(firstVisiblePosition + 1);
        int nextGroup = ExpandableListView.getPackedPositionGroup(nextPos);
        try {
            if (pinnedHeader == null) {
                createPinnedHeader(group, groupExpanded);
            } else if (pinnedHeader.position != group || pinnedHeader.expanded != groupExpanded) {
                createPinnedHeader(group, groupExpanded);

                if (group != nextGroup) {
                    View currentTopChild = getChildAt(0);
                    int changePosition = (int) currentTopChild.getY() + currentTopChild.getHeight();
                    // The push starts only once the top row's bottom edge is within one header
                    // height of the list top.
                    if (changePosition - pinnedHeader.view.getHeight() <= 0) {
                        View nextTopChild = getChildAt(1);
                        int pinnedHeightBottom =
                                pinnedHeader.view.getBottom() + getPaddingTop();
                        pinnedOffset = Math.min(nextTopChild.getTop() - pinnedHeightBottom, 0);
                    }
                }
            } else if (group != nextGroup) {
                View currentTopChild = getChildAt(0);
                int changePosition = (int) currentTopChild.getY() + currentTopChild.getHeight();
                if (changePosition - pinnedHeader.view.getHeight() <= 0) {
                    View nextTopChild = getChildAt(1);
                    if (nextTopChild != null) {
                        int pinnedHeightBottom =
                                pinnedHeader.view.getBottom() + getPaddingTop();
                        pinnedOffset = Math.min(nextTopChild.getTop() - pinnedHeightBottom, 0);
                    } else {
                        pinnedOffset = 0;
                    }
                }
            } else {
                pinnedOffset = 0;
            }

            // The fixed background is used when the list is not resting at its very top, the
            // header is not being pushed, and its group is expanded.
            boolean isTouchTop = firstVisiblePosition == 0 && getChildAt(0).getTop() == 0 ? true : false;
            if (!isTouchTop && pinnedOffset >= 0 && pinnedHeader.expanded) {
                pinnedHeader.mainLayout.setBackgroundResource(R.drawable.playlist_pinned_head_fix_background);
            } else {
                pinnedHeader.mainLayout.setBackgroundResource(R.drawable.playlist_pinned_head_background);
            }
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }


    }

    public void setPinnedHeaderEnabled(boolean pinnedHeaderEnabled) {
        this.pinnedHeaderEnabled = pinnedHeaderEnabled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Scrolling updates the header whether or not pinning is enabled; layout passes do so only
        // when it is enabled.
        if (pinnedHeaderEnabled) {
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    /**
     * Binds the group view through the adapter. It measures the view at the list's inner width
     * with unbounded height and lays it out at the origin. The offset resets to 0 for the new
     * header.
     */
    private boolean createPinnedHeader(int group, boolean isExpanded) {
        if (group < 0) {
            return false;
        }

        PinnedHeader header;
        header = new PinnedHeader();
        PlayListExpandableAdapter srcAdapter = (PlayListExpandableAdapter) getExpandableListAdapter();
        if (srcAdapter == null) {
            return false;
        }
        View view = srcAdapter.bindGroupView(group, isExpanded,
                header.view, this, true);

        View divider = view.findViewById(R.id.divider);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        this.pinnedOffset = 0;

        header.view = view;
        header.mainLayout = view.findViewById(R.id.item_main_layout);
        header.divider = divider;
        header.position = group;
        header.expanded = isExpanded;
        header.itemId = getAdapter().getItemId(group);

        pinnedHeader = header;

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        float x = ev.getX();
        float y = ev.getY();

        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN && pinnedTouchView == null && pinnedHeader != null
                && pinnedHeaderEnabled) {
            if (isTouchInsideHeader(pinnedHeader.view, x, y)) {
                pinnedTouchView = pinnedHeader.view;
                downPoint.x = x;
                downPoint.y = y;
                downEvent = MotionEvent.obtain(ev);
            }
        }

        if (pinnedTouchView != null) {
            boolean retValue = false;
            if (isTouchInsideHeader(pinnedTouchView, x, y)) {
                retValue = pinnedTouchView.dispatchTouchEvent(ev);
            }

            if (action == MotionEvent.ACTION_UP) {
                super.dispatchTouchEvent(ev);
                if (!retValue) {
                    clickPinnedHeader();
                }
                resetTouch();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                resetTouch();
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (Math.abs(y - downPoint.y) > touchSlop) {
                    MotionEvent event = MotionEvent.obtain(ev);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    pinnedTouchView.dispatchTouchEvent(event);
                    event.recycle();
                    super.dispatchTouchEvent(downEvent);
                    super.dispatchTouchEvent(ev);
                    resetTouch();
                }
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Does nothing without a listener. Otherwise it plays the click sound, sends the accessibility
     * click and reports the header's group position and id.
     */
    private boolean clickPinnedHeader() {
        if (pinnedHeader == null) {
            return false;
        }
        if (pinnedHeadListener != null) {
            View s = pinnedHeader.view;
            playSoundEffect(SoundEffectConstants.CLICK);
            if (s != null) {
                s.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
            }
            pinnedHeadListener.onPinnedHeadClick(this, pinnedHeader.view, pinnedHeader.position, pinnedHeader.itemId);
            return true;
        } else {
            return false;
        }
    }

    private void resetTouch() {
        pinnedTouchView = null;
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }

    /**
     * Shifts the header's rectangle by the offset and the paddings: rectangle 0..60, offset -20
     * and top padding 10 give top -20 and bottom 50.
     */
    private boolean isTouchInsideHeader(View header, float x, float y) {
        header.getHitRect(hitRect);
        hitRect.top += pinnedOffset;
        hitRect.bottom += pinnedOffset + getPaddingTop();
        hitRect.left += getPaddingLeft();
        hitRect.right -= getPaddingRight();
        return hitRect.contains((int) x, (int) y);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so it sits on top, clipped to the area inside the list padding.
        super.dispatchDraw(canvas);
        if (pinnedHeader != null && pinnedHeaderEnabled) {
            int clipLeft = getListPaddingLeft();
            int clipTop = getListPaddingTop();
            View toDraw = pinnedHeader.view;
            canvas.save();
            canvas.clipRect(clipLeft, clipTop, canvas.getWidth(), canvas.getHeight());
            canvas.translate(clipLeft, clipTop + pinnedOffset);
            drawChild(canvas, toDraw, getDrawingTime());
            canvas.restore();
        }
    }

    /**
     * The first enable creates the scroller and a later enable only passes it the current adapter;
     * both turn off the built-in fast scroll. Disabling releases the scroller.
     */
    public void setIndexableScrollerEnabled(boolean indexableScrollerEnabled) {
        this.indexableScrollerEnabled = indexableScrollerEnabled;

        if (this.indexableScrollerEnabled) {
            if (indexableScroller == null) {
                indexableScroller = new IndexableScroller(getContext(), this);
            } else {
                PlayListExpandableAdapter adapter = (PlayListExpandableAdapter) getExpandableListAdapter();
                indexableScroller.setAdapter(adapter);
            }

            setFastScrollEnabled(false);
        } else {
            if (indexableScroller != null) {
                indexableScroller.release();
                indexableScroller = null;
            }
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        if (indexableScroller != null) {
            indexableScroller.draw(c);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller sees each event first and returning true means it consumed it. Otherwise a
        // lazily built detector calls onFastFling when a vertical fling passes 7000 px/s, and the
        // list handles the event as usual.
        if (indexableScroller != null) {
            if (!indexableScroller.onTouchEvent(ev)) {
                if (gestureDetector == null) {
                    gestureDetector =
                            new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                                @Override
                                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                                    if (Math.abs(velocityY) > 7000) {
                                        indexableScroller.onFastFling();
                                    }

                                    return super.onFling(e1, e2, velocityX, velocityY);
                                }
                            });
                }
                gestureDetector.onTouchEvent(ev);
            } else {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The header was measured for the old width, so it is dropped and rebuilt on the next
        // update.
        pinnedHeader = null;

        if (indexableScroller != null) {
            indexableScroller.onSizeChanged(w, h, oldW, oldH);
        }
    }

}
