/*
 * Detects taps on RecyclerView items without taking any touches. Every event goes to a gesture
 * detector, whose TapGestureListener finds the touched child and calls onItemClick. Interception
 * always answers false, so scrolling and child clicks work as usual. Tap detection pauses while a
 * child has asked not to be intercepted.
 */
package com.nhn.android.music.view.component.list;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

abstract class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetectorCompat gestureDetector;
    private final TapGestureListener gestureListener;
    private boolean disallowIntercept;


    RecyclerTouchListener(RecyclerView recyclerView) {
        gestureListener = new TapGestureListener(this, recyclerView);
        // The detector's handler is on the main looper, so delayed callbacks such as show-press
        // run on the UI thread.
        gestureDetector = new GestureDetectorCompat(
                recyclerView.getContext(), gestureListener, new Handler(Looper.getMainLooper()));
    }

    private boolean isAttached(RecyclerView recyclerView) {
        // isAttachedToWindow needs KitKat. Older releases treat a non-null handler as a sign of
        // being attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return recyclerView.isAttachedToWindow();
        } else {
            return recyclerView.getHandler() != null;
        }
    }

    private boolean hasAdapter(RecyclerView recyclerView) {
        return recyclerView.getAdapter() != null;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // No detection while detached, without an adapter, or while interception is disallowed.
        if (disallowIntercept || !isAttached(rv) || !hasAdapter(rv)) return false;

        boolean tappedProperly = gestureDetector.onTouchEvent(e);

        // Masking to the low byte strips the pointer index from the action. An up event that the
        // detector did not report as a tap still produces a click while a child stays pressed.
        if ((e.getAction() & 0xff) == MotionEvent.ACTION_UP && !tappedProperly) {
            gestureListener.dispatchTapUp(e);
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        // Kept so that later events skip detection until the flag is cleared.
        disallowIntercept = disallow;
    }

    /**
     * The position comes from getChildAdapterPosition and can be RecyclerView.NO_POSITION.
     */
    abstract boolean onItemClick(RecyclerView rv, View v, int position);
}
