/*
 * A pager whose swiping can be switched off. While pagingEnabled is false, it neither intercepts
 * nor consumes touches, so pages cannot be swiped but child views still receive events. Paging
 * starts enabled, and the pager is hidden from accessibility at construction.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nhn.android.music.utils.AccessibilityDescriptions;

public class PagingViewPager extends SafetyViewPager {

    private boolean pagingEnabled;

    public PagingViewPager(Context context) {
        super(context);
        init();
    }

    public PagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        AccessibilityDescriptions.hideFromAccessibility(this);
        pagingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // Never intercepting lets children handle every gesture while paging is off.
        return false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        // The change takes effect from the next touch event; a drag already in progress is not
        // reset.
        this.pagingEnabled = pagingEnabled;
    }
}
