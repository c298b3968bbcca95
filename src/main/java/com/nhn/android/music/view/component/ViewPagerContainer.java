/*
 * Wraps a ViewPager, its first child, so that neighbouring pages show beside the current one.
 * Child clipping is off, and setPageMargin gives the pager a negative margin so pages overlap. The
 * stored margins are reapplied when the width changes. While the pager scrolls, the container
 * redraws on each scroll callback, so pages drawn outside the pager follow along.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class ViewPagerContainer extends LinearLayout implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;

    private int screenWidth;
    private int pageMarginLeft;
    private int pageMarginRight;

    boolean isScrolling = false;

    public ViewPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context ctx, AttributeSet attrs) {
        setClipChildren(false);

        setOrientation(VERTICAL);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Starts from the display width; onSizeChanged replaces it with the real width.
        screenWidth = metrics.widthPixels;
    }

    public void setPageMargin(int marginLeft, int marginRight) {
        pageMarginLeft = marginLeft;
        pageMarginRight = marginRight;

        // Needs viewPager set, which happens in onFinishInflate; width 1080 with margins 60 and 60
        // gives -(1080 - 60 - 60) = -960.
        viewPager.setPageMargin(-(screenWidth - marginLeft - marginRight));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // getChildAt gives null for a missing child, so only a first child that is not a
            // ViewPager reaches the exception.
            viewPager = (ViewPager) getChildAt(0);
        } catch (Exception e) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    @Override
    protected void onSizeChanged(final int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reapplied only once setPageMargin has stored a positive left margin.
        if (w != screenWidth && pageMarginLeft > 0) {
            screenWidth = w;
            setPageMargin(pageMarginLeft, pageMarginRight);

            if (viewPager == null) return;

            // Posted so the pager lays out again after the current layout pass.
            viewPager.post(new Runnable() {

                @Override
                public void run() {
                    viewPager.requestLayout();

                }
            });
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (isScrolling) invalidate();
    }

    @Override
    public void onPageSelected(int position) { }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is the idle state, so both dragging and settling count as scrolling.
        isScrolling = (state != 0);
    }
}
