/*
 * Follows the RecyclerView child under the finger from down to up. It marks the child pressed on
 * show-press, reports a click to the owning RecyclerTouchListener on a single tap up, and drops it
 * on scroll so that a drag never counts as a click.
 */
package com.nhn.android.music.view.component.list;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final RecyclerView recyclerView;
    final RecyclerTouchListener owner;
    /**
     * Null outside a press. It is cleared after each tap and each scroll.
     */
    private View pressedView;

    public TapGestureListener(RecyclerTouchListener owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    public void dispatchTapUp(MotionEvent e) {
        // Lets the owner force a click on an up event the detector did not treat as a tap. With no
        // pressed child, nothing happens.
        if (pressedView != null) onSingleTapUp(e);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        pressedView = recyclerView.findChildViewUnder(x, y);
        // Returns false when no child is under the finger.
        return pressedView != null;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (pressedView != null) pressedView.setPressed(true);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean returnValue = false;

        if (pressedView != null) {
            pressedView.setPressed(false);
            int position = recyclerView.getChildAdapterPosition(pressedView);
            returnValue = owner.onItemClick(recyclerView, pressedView, position);
            // Cleared so that a second up, such as one forced by dispatchTapUp, cannot click
            // again.
            pressedView = null;
        }

        return returnValue;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean returnValue = false;

        if (pressedView != null) {
            pressedView.setPressed(false);
            pressedView = null;
            // Returns true only when this scroll cancelled a press.
            returnValue = true;
        }

        return returnValue;
    }
}
