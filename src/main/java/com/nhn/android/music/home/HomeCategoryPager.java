/*
 * ViewPager for the home categories that can switch off swiping, feed touches to an optional
 * gesture detector, and let its parent keep intercepting gestures. The detector sees every down
 * event in dispatchTouchEvent, even one a child consumes. It sees later events only when this
 * pager's onTouchEvent runs. Both touch handlers catch IllegalArgumentException from ViewPager and
 * report the event as neither intercepted nor handled.
 */
package com.nhn.android.music.home;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nhn.android.music.view.component.CustomViewPager;

public class HomeCategoryPager extends CustomViewPager {
    public HomeCategoryPager(Context context) {
        super(context);
    }

    public HomeCategoryPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private GestureDetectorCompat gestureDetector;

    private boolean swipeEnabled = true;

    private boolean guaranteeInterceptTouchEventByParent;

    public void setGestureDetector(GestureDetectorCompat gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The down event is passed here because a child that consumes the touch keeps it from
        // reaching onTouchEvent, and a gesture detector needs the down event to begin any gesture.
        if(gestureDetector != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            gestureDetector.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (!swipeEnabled) {
                // Returning false leaves the touch with the children, so no drag can start.
                return false;
            }
            boolean intercepted = super.onInterceptTouchEvent(ev);
            // Called after super because ViewPager's own drag handling is what asks the parent not
            // to intercept; this call undoes that request.
            keepParentIntercepting();
            return intercepted;
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if(gestureDetector != null) {
                gestureDetector.onTouchEvent(ev);
            }

            // The detector has already seen the event, even when swiping is off.
            if (!swipeEnabled) {
                return false;
            }
            boolean handled = super.onTouchEvent(ev);
            keepParentIntercepting();
            return handled;
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * While off, touches neither start nor continue a page swipe; setCurrentItem still works.
     */
    public void setSwipeEnbabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public boolean isScrollable() {
        return swipeEnabled;
    }

    /**
     * A drag makes ViewPager forbid its parent to intercept; with this set the parent keeps
     * receiving the gesture.
     */
    public void setGuaranteeInterceptTouchEventByParent(boolean guarantee) {
        this.guaranteeInterceptTouchEventByParent = guarantee;
    }

    /**
     * Acts only after setGuaranteeInterceptTouchEventByParent(true) and only while the pager has a
     * parent.
     */
    private void keepParentIntercepting() {
        if (guaranteeInterceptTouchEventByParent && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Moves the pages vertically by distance pixels.
     */
    public void scrollBy(int distance) {
        scrollBy(0, distance);
    }
}
