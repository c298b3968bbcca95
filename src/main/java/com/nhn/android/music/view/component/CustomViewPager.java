/*
 * Keeps one data observer registered on the adapter it currently holds and lays itself out again
 * on refresh. In onMeasure, a height that is not exact is replaced by the height of the tallest
 * attached page.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pager whose height, unless fixed by its parent, follows its tallest page, and which re-measures
 * itself whenever its adapter's data changes.
 */
public class CustomViewPager extends SafetyViewPager {

    private final DataSetObserver observer = new CustomViewPagerObserver(this);
    private PagerAdapter observedAdapter;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Unregistering from the old adapter stops that adapter's later changes from reaching this
        // pager.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(observer);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    void refresh() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Applies to wrap_content or an at-most height; an exact height from the parent is kept as
        // it is.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An unspecified height lets each page report its full height: pages of 120 and
                // 180 px make the pager exactly 180 px tall.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no pages attached, or only zero-height ones, the original spec is passed on.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
