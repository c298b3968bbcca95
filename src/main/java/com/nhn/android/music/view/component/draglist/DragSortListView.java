/*
 * Drag state lives in dragFrom, floatBitmap, floatTop and the touch fields: the gesture detector's
 * long press calls startDrag, which snapshots and hides the row; onDragTouch then moves the
 * snapshot and starts scrollRunnable near the edges; dispatchDraw paints the snapshot on top; and
 * on release drop maps the finger to a data position, calls stopDrag to clear the state, then
 * reports the move. moveItem is a separate helper that carries checked states along with a moved
 * row, and setAdapter wraps whatever adapter it is given.
 */
package com.nhn.android.music.view.component.draglist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows can be reordered by dragging: a long press lifts a row, which follows the
 * finger (the list scrolls while it is held near an edge, at the speed of the scroll profile), and
 * lifting the finger drops it and reports both data positions to the drop listener. Every row is
 * wrapped in a DragSortItemViewCheckable.
 */
public class DragSortListView extends ListView {

    /**
     * Share of the list height at the top and at the bottom that triggers auto-scroll; on a 1200
     * px list each edge region is 200 px.
     */
    private static final float EDGE_REGION = 1f / 6f;

    private DropListener dropListener;
    private RemoveListener removeListener;
    /**
     * The default profile ignores elapsed time: 10 px per millisecond times the depth into the
     * edge region.
     */
    private DragScrollProfile dragScrollProfile = (w, t) -> 10f * w;
    private boolean dragEnabled = true;
    private boolean removeEnabled = false;

    private final GestureDetector gestureDetector;
    private final Paint floatPaint = new Paint();

    /**
     * Snapshot of the lifted row drawn over the list; set by startDrag and cleared by stopDrag.
     */
    private Bitmap floatBitmap;
    /**
     * Data position of the lifted row; INVALID_POSITION means no drag, and every drag path checks
     * it first.
     */
    private int dragFrom = INVALID_POSITION;
    /**
     * The finger's distance below the row's top at pickup, so the floating row keeps the same grip
     * point as it moves.
     */
    private int touchOffsetY;
    private int floatTop;
    private int lastTouchY;
    private long scrollStart;
    /**
     * True while scrollRunnable is scheduled; cleared by the runnable itself when the finger
     * leaves the edges, or by stopDrag.
     */
    private boolean scrolling;

    /**
     * The drag handling; set as the list's touch listener, and set again to undo another listener.
     */
    protected final OnTouchListener defaultTouchListener = (v, event) -> onDragTouch(event);

    /**
     * Runs every 16 ms while the finger is near an edge. With height 1200, edge 200 and the finger
     * at y 50, w is 0.75, the default speed 7.5 px/ms, and the list scrolls 120 px up; a finger
     * above the list gives w over 1, which is capped, and the distance is held between 1 px and
     * the height.
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (dragFrom == INVALID_POSITION || !scrolling) {
                return;
            }
            int height = getHeight();
            float edge = height * EDGE_REGION;
            float w;
            int direction;
            if (lastTouchY < edge) {
                w = (edge - lastTouchY) / edge;
                direction = -1;
            } else if (lastTouchY > height - edge) {
                w = (lastTouchY - (height - edge)) / edge;
                direction = 1;
            } else {
                scrolling = false;
                return;
            }
            float speed = dragScrollProfile.getScrollSpeed(Math.min(1f, w), SystemClock.uptimeMillis() - scrollStart);
            int distance = (int) Math.max(1, Math.min(height, speed * 16));
            smoothScrollBy(direction * distance, 16);
            postDelayed(this, 16);
        }
    };

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 200 of 255 makes the floating row partly see-through.
        floatPaint.setAlpha(200);
        // Only long presses are used; onDragTouch feeds every event to this detector.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag((int) e.getX(), (int) e.getY());
            }
        });
        setOnTouchListener(defaultTouchListener);
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setDragScrollProfile(DragScrollProfile dragScrollProfile) {
        // Null is ignored and the current profile stays.
        if (dragScrollProfile != null) {
            this.dragScrollProfile = dragScrollProfile;
        }
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setRemoveEnabled(boolean removeEnabled) {
        this.removeEnabled = removeEnabled;
    }

    public boolean isRemoveEnabled() {
        return removeEnabled;
    }

    /**
     * Removes a row through the remove listener, when removing is enabled.
     */
    public void removeItem(int which) {
        if (removeEnabled && removeListener != null) {
            removeListener.onRemove(which);
        }
    }

    /**
     * Moves the checked states of the rows between two data positions as the rows themselves move,
     * so checks stay with their rows after a drop.
     */
    public void moveItem(int from, int to) {
        // Nothing to move when the row stays put or the list has no choice mode.
        if (from == to || getChoiceMode() == CHOICE_MODE_NONE) {
            return;
        }
        SparseBooleanArray checked = getCheckedItemPositions();
        if (checked == null) {
            return;
        }
        // With no headers and a move from 1 to 3: the check of 1 is saved, 1 takes 2's, 2 takes
        // 3's and 3 gets the saved one, as rows 2 and 3 move up; reads run ahead of writes, so
        // each read sees a value not yet overwritten.
        int headers = getHeaderViewsCount();
        boolean movedChecked = checked.get(from + headers, false);
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            setItemChecked(i + headers, checked.get(i + step + headers, false));
        }
        setItemChecked(to + headers, movedChecked);
    }

    /**
     * Called when a row starts being dragged.
     */
    protected void onDragStarted() {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed through unwrapped.
        super.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
    }

    private void startDrag(int x, int y) {
        // A drag needs a drop listener, since nothing else would act on where the row lands.
        if (!dragEnabled || dropListener == null) {
            return;
        }
        int position = pointToPosition(x, y);
        int dataPosition = position - getHeaderViewsCount();
        ListAdapter adapter = getAdapter();
        // getAdapter may count header and footer rows, so only positions inside the data rows can
        // be lifted.
        if (position == INVALID_POSITION || adapter == null || dataPosition < 0
                || dataPosition >= adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
            return;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        // Zero-sized rows are skipped, as Bitmap.createBitmap rejects a zero width or height.
        if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
            return;
        }
        // Copy of the row as drawn now; the real row is then hidden but keeps its space, which
        // leaves a gap of its height.
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        dragFrom = dataPosition;
        touchOffsetY = y - row.getTop();
        floatTop = row.getTop();
        lastTouchY = y;
        row.setVisibility(View.INVISIBLE);
        // Keeps parent views from taking over the gesture while the row is held.
        requestDisallowInterceptTouchEvent(true);
        onDragStarted();
        invalidate();
    }

    private boolean onDragTouch(MotionEvent event) {
        // Every event reaches the detector first so a long press can begin a drag; without a drag,
        // returning false lets the list's own touch handling run.
        gestureDetector.onTouchEvent(event);
        if (dragFrom == INVALID_POSITION) {
            return false;
        }
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastTouchY = y;
                floatTop = y - touchOffsetY;
                float edge = getHeight() * EDGE_REGION;
                // Starts the scroll loop once on entering an edge; the loop itself stops when the
                // finger leaves it.
                if ((y < edge || y > getHeight() - edge) && !scrolling) {
                    scrolling = true;
                    scrollStart = SystemClock.uptimeMillis();
                    post(scrollRunnable);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                drop(y);
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                return true;
            default:
                // Other actions are consumed too, so the list never handles a gesture that is
                // dragging a row.
                return true;
        }
    }

    private void drop(int y) {
        // Read before stopDrag resets dragFrom.
        int from = dragFrom;
        int count = getAdapter() == null ? 0
                : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        // The lifted row is shown again first, so a drop on its own place finds it.
        stopDrag();
        // The finger's y is clamped into the list and tested at its horizontal middle.
        int position = pointToPosition(getWidth() / 2, Math.max(0, Math.min(getHeight() - 1, y)));
        int to;
        // Off any row: above the list means the first row, otherwise the last.
        if (position == INVALID_POSITION) {
            to = y < 0 ? 0 : count - 1;
        } else {
            to = position - getHeaderViewsCount();
        }
        // Clamped into the data rows: with one header and 10 rows, a drop on the header gives -1
        // and then 0, and on the footer at list position 11 gives 10 and then 9.
        to = Math.max(0, Math.min(count - 1, to));
        // Nothing is reported for an empty list or a lost start; from may equal to, and the
        // listener gets it as is.
        if (dropListener != null && from >= 0 && count > 0) {
            dropListener.onDrop(from, to);
        }
    }

    private void stopDrag() {
        scrolling = false;
        removeCallbacks(scrollRunnable);
        dragFrom = INVALID_POSITION;
        if (floatBitmap != null) {
            floatBitmap.recycle();
            floatBitmap = null;
        }
        // The hidden row is not tracked, so every child is made visible.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            // Drawn after the children so the floating row covers them, at the left edge and
            // floatTop.
            canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
        }
    }

    /**
     * Wraps every row view of the given adapter in a DragSortItemViewCheckable.
     */
    private static final class WrapperAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        WrapperAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Changes in the wrapped adapter are passed on, so the list refreshes when it does.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are passed on, so a recycled wrapper's child is of the type the inner
            // adapter expects.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DragSortItemViewCheckable wrapper;
            View child;
            // A recycled wrapper hands its old child back as convertView; the child is swapped
            // only when the adapter returns a different view.
            if (convertView instanceof DragSortItemViewCheckable) {
                wrapper = (DragSortItemViewCheckable) convertView;
                View oldChild = wrapper.getChildAt(0);
                child = adapter.getView(position, oldChild, wrapper);
                if (child != oldChild) {
                    wrapper.removeAllViews();
                    wrapper.addView(child);
                }
            } else {
                wrapper = new DragSortItemViewCheckable(parent.getContext());
                wrapper.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                child = adapter.getView(position, null, wrapper);
                wrapper.addView(child);
            }
            // A wrapper hidden during a drag may come back here, so it is always made visible.
            wrapper.setVisibility(View.VISIBLE);
            return wrapper;
        }
    }
}
