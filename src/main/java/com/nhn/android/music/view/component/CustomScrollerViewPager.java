/*
 * Uses reflection at construction to replace ViewPager's private scroller with one that has a
 * decelerating interpolator and its own duration. The duration field is read each time a scroll
 * starts, so setScrollDuration takes effect from the next page change on.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Pager that moves between pages with its own, slower and decelerating, scroller instead of the
 * quick default one, for pages that change by themselves.
 */
public class CustomScrollerViewPager extends SafetyViewPager {

    /**
     * In milliseconds, the unit Scroller durations use.
     */
    private static final int DEFAULT_SCROLL_DURATION = 600;

    private int scrollDuration = DEFAULT_SCROLL_DURATION;

    public CustomScrollerViewPager(Context context) {
        super(context);
        installScroller();
    }

    public CustomScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    /**
     * ViewPager keeps its scroller private; when it cannot be replaced the default one stays.
     */
    private void installScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // The duration the pager asks for is ignored; scrollDuration is used instead.
                    super.startScroll(startX, startY, dx, dy, scrollDuration);
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    super.startScroll(startX, startY, dx, dy, scrollDuration);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // the default scroller stays
        }
    }
}
