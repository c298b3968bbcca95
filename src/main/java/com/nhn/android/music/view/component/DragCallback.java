/*
 * Drives a drag-to-unlock gesture on the layout's content view through ViewDragHelper callbacks.
 * It writes the drag position, drag state and lock state straight into fields of the owning
 * DragLayout. While a finger moves the view, position changes switch the lock state between LOCKED
 * and UNLOCKING around the half-height mark and feed progress to the unlock listener. On release,
 * a fast enough fling or an UNLOCKING state settles the view a full height away; anything else
 * springs it back to 0 as LOCKED. Once the helper goes idle, the listener hears onUnlocked or
 * onLocked.
 */
package com.nhn.android.music.view.component;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragCallback extends ViewDragHelper.Callback
{
    final DragLayout layout;

    DragCallback(DragLayout layout)
    {
        super();
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId)
    {
        // Only the content view is captured, so no other child can be dragged.
        return child == layout.contentView;
    }

    @Override
    public void onViewPositionChanged(View child, int left, int top, int dx, int dy)
    {
        // lastDragRatio holds the absolute offset in pixels, not a fraction, and is compared
        // against halfHeight below.
        layout.lastDragRatio = Math.abs(top);
        layout.dragOffsetY = top;

        if (layout.unlockListener == null)
        {
            return;
        }

        // 1 is ViewDragHelper.STATE_DRAGGING, stored by onViewDragStateChanged, so onDragging
        // fires only while a finger moves the view, not while it settles.
        if (layout.settleOffset == 1)
        {
            layout.unlockListener.onDragging();
        }

        // Progress is the offset as a fraction of the layout height, e.g. top 300 with height 1200
        // gives 0.25.
        layout.unlockListener.onDragProgress((float) top / layout.height);

        switch (layout.unlockState)
        {
            case UNLOCKED:
                layout.unlockListener.onUnlocking();
                break;
            case LOCKED:
                // Passing half the height while locked arms the unlock; dropping back to half or
                // less before release disarms it, so the position at release decides.
                if (layout.lastDragRatio > layout.halfHeight)
                {
                    layout.unlockState = DragLayout.UnlockState.UNLOCKING;
                    layout.unlockListener.onUnlocking();
                }
                break;
            case UNLOCKING:
                if (layout.lastDragRatio <= layout.halfHeight)
                {
                    layout.unlockState = DragLayout.UnlockState.LOCKED;
                }
        }
        layout.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel)
    {
        super.onViewReleased(releasedChild, xvel, yvel);
        // A fling faster than unlockThreshold in the same direction as the offset unlocks however
        // short the drag was.
        if (layout.dragOffsetY < 0 && yvel < 0 && Math.abs(yvel) > layout.unlockThreshold)
        {
            layout.unlockState = DragLayout.UnlockState.UNLOCKED;
        }
        else if (layout.dragOffsetY > 0 && yvel > 0 && Math.abs(yvel) > layout.unlockThreshold)
        {
            layout.unlockState = DragLayout.UnlockState.UNLOCKED;
        }

        if (layout.unlockState == DragLayout.UnlockState.UNLOCKING)
        {
            layout.unlockState = DragLayout.UnlockState.UNLOCKED;
        }

        if (layout.unlockState == DragLayout.UnlockState.UNLOCKED)
        {
            if (layout.dragOffsetY > 0)
            {
                // Settling a full height away in the drag direction carries the view out of the
                // layout; the unlock is reported when the helper goes idle.
                layout.dragHelper.settleCapturedViewAt(0, layout.height);
            }
            else
            {
                layout.dragHelper.settleCapturedViewAt(0, -layout.height);
            }
        }
        else
        {
            // Anything short of an unlock springs back to the rest position and forces LOCKED,
            // clearing UNLOCKING.
            layout.dragHelper.settleCapturedViewAt(0, 0);
            layout.unlockState = DragLayout.UnlockState.LOCKED;
        }
        layout.invalidate();
    }

    @Override
    public void onViewDragStateChanged(int state)
    {
        layout.settleOffset = state;

        if (layout.unlockListener == null)
        {
            return;
        }

        switch (state)
        {
            // 0 is ViewDragHelper.STATE_IDLE: the settle has ended, so the final lock state is
            // reported once.
            case 0:
                if (layout.unlockState == DragLayout.UnlockState.UNLOCKED)
                {
                    layout.unlockListener.onUnlocked();
                }
                else
                {
                    layout.unlockListener.onLocked();
                }
                break;
        }
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy)
    {
        return top < 0 ? 0 : top;
    }
}
