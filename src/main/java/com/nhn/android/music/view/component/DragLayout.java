/*
 * Frame layout that lets its first child be dragged vertically through a ViewDragHelper driven by
 * DragCallback, which is handed this layout. onInterceptTouchEvent records the down point and
 * watches moves until it can tell vertical from horizontal. Once a gesture is vertical, the layout
 * takes it and onTouchEvent feeds every later event to the helper. computeScroll keeps the
 * helper's settle animation running, and onLayout reapplies dragOffsetY so the content keeps its
 * dragged position.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nhn.android.music.utils.Logger2;

public class DragLayout extends FrameLayout {

    private static final String TAG = DragLayout.class.getSimpleName();

    enum UnlockState {
        LOCKED, UNLOCKING, UNLOCKED
    }

    ViewDragHelper dragHelper;

    UnlockState unlockState = UnlockState.LOCKED;

    int settleOffset;

    int dragOffsetY;

    double lastDragRatio;

    private DragCallback dragCallback = new DragCallback(this);

    SelectableListAdapter unlockListener;

    private PointF downPoint = new PointF();

    private boolean isVerticalDragging, isHorizontalDragging;

    ViewGroup contentView;

    int height, halfHeight;

    final int unlockThreshold;

    private int touchSlop;

    private boolean unlockEnabled = true;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Pixel values scale with density. At density 2, unlockThreshold is 120 px and the
        // helper's minimum fling velocity is 800 px per second.
        float density = getResources().getDisplayMetrics().density;

        unlockThreshold = (int)(60 * density);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        ViewDragHelper.Callback callback = dragCallback;

        dragHelper = ViewDragHelper.create(this, 1f, callback);

        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);

        dragHelper.setMinVelocity(400 * density);
    }

    public void setOnUnlockListener(SelectableListAdapter unlockListener) {
        this.unlockListener = unlockListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must be inflated with a ViewGroup as its first child. onLayout uses
        // contentView, so it has to be set before the first layout pass.
        contentView = (ViewGroup)getChildAt(0);
        lastDragRatio = 0d;
        settleOffset = 0;
        unlockState = UnlockState.LOCKED;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        halfHeight = h / 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getHeight();
        // super.onLayout puts the child back at its laid-out position, so the drag offset is added
        // again after each pass; without this the content would jump back.
        contentView.offsetTopAndBottom(dragOffsetY);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    private boolean isUnlockReady() {
        // Ready means a vertical drag was seen and the content was left with a non-zero settle
        // offset. The next down touch then goes straight to this layout.
        return isVerticalDragging && settleOffset != 0;
    }

    public void setUnlockEnabled(boolean unlockEnabled) {
        this.unlockEnabled = unlockEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);

        // While disabled nothing is intercepted and the down point and flags are not updated, so
        // children get every touch.
        if (unlockEnabled == false) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                if (isUnlockReady()) {
                    return true;
                }

                // A new gesture clears the direction flags and stores its start point. The helper
                // also gets the down event so it has a starting pointer if it takes over later.
                isVerticalDragging = false;
                isHorizontalDragging = false;
                downPoint.y = ev.getY();
                downPoint.x = ev.getX();
                dispatchToDragHelper(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float diffY = Math.abs(ev.getY() - downPoint.y);
                float diffX = Math.abs(ev.getX() - downPoint.x);

                // Direction is decided once per gesture. With a touch slop of 16, a move of 20
                // down and 5 across is vertical, because 5 is under 16/2 = 8. A move of 20 down
                // and 10 across decides nothing yet; a later 17 across makes it horizontal, and it
                // can then never become vertical.
                if (diffY > touchSlop && diffX < touchSlop / 2 && !isVerticalDragging
                        && !isHorizontalDragging) {
                    isVerticalDragging = true;
                } else if (diffX > touchSlop && !isVerticalDragging) {
                    isHorizontalDragging = true;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The gesture ended without being taken, so any drag the helper started is
                // dropped.
                dragHelper.cancel();
                return false;
        }

        // Returning true takes the rest of the gesture away from the children.
        return isVerticalDragging;
    }

    private void dispatchToDragHelper(MotionEvent ev) {
        try {
            // Exceptions from the helper are logged and swallowed, so one bad event does not abort
            // touch handling.
            dragHelper.processTouchEvent(ev);
        } catch (Exception e) {
            Logger2.verbose(TAG, e.getMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (unlockListener != null) {
                    unlockListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move that reaches this method counts as vertical dragging. While
                // settleOffset is non-zero, that also keeps isUnlockReady true for the next down
                // touch.
                isVerticalDragging = true;
                break;
        }

        dispatchToDragHelper(ev);
        // Always consuming the event keeps this view as the target for the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling moves the view one step. Posting another frame repeats this until the
        // helper reports that the settle is finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

}
