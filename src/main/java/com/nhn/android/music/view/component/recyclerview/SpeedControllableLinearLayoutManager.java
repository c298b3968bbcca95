/*
 * A LinearLayoutManager whose smooth scrolls run at a fixed, slower pace and align the target item
 * with the start of the list. It calls registered listeners whenever a layout pass finishes with
 * item 0 completely visible. Listeners are only ever added, and each is called once per such pass.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public class SpeedControllableLinearLayoutManager extends LinearLayoutManager {

    /**
     * Created in every constructor; listeners are never removed, so they live as long as the
     * manager.
     */
    private ArrayList<LayoutIndexListener> layoutListeners;

    public SpeedControllableLinearLayoutManager(Context context) {
        super(context);
        initListeners();
    }

    public SpeedControllableLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initListeners();
    }

    public SpeedControllableLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initListeners();
    }

    private void initListeners() {
        layoutListeners = new ArrayList<>();
    }

    public void addLayoutListener(LayoutIndexListener layoutListener) {
        // Null listeners are ignored; the same listener added twice is called twice.
        if (layoutListener == null || layoutListeners == null) {
            return;
        }

        layoutListeners.add(layoutListener);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        final LinearSmoothScroller topSnappedSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroller asks the manager for the direction toward the target, which it
                // needs in order to move.
                return SpeedControllableLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, slower than the library default. Example: at 480 dpi it
                // is 400 / 480 ≈ 0.83 ms per pixel, so about 833 ms for 1000 pixels of linear
                // travel.
                return 400f / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                // Aligns the target's top edge with the list's top edge when scrolling vertically.
                return SNAP_TO_START;
            }
        };

        topSnappedSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSnappedSmoothScroller);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);

        int firstVisibleItemPosition = findFirstCompletelyVisibleItemPosition();
        // Fires on every completed layout while item 0 is fully visible, not just the first, so
        // listeners may run again after each data change at the top.
        if (firstVisibleItemPosition == 0) {
            for (LayoutIndexListener listener : layoutListeners) {
                listener.onLayoutIndexInitialized();
            }
        }
    }
}
