/*
 * Tracks whether the user is dragging the album pager. On each page selection that came from a
 * drag, it sends a click event naming the direction. It then hands the position and drag flag to
 * onPageSettled, which subclasses can override. Selections made while no drag is active skip the
 * click event.
 */
package com.nhn.android.music.screenlock.albumpager;

import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;

import com.nhn.android.music.analytics.NClickSender;

public class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {

    private boolean isDragging;
    private int lastPosition;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    @CallSuper
    public void onPageSelected(int position) {
        if (isDragging) {
            if (position < lastPosition) {
                NClickSender.getInstance().requestClick("wlk.flpr");
            } else {
                NClickSender.getInstance().requestClick("wlk.flne");
            }

            // lastPosition only advances on dragged selections, so later direction checks compare
            // against the last dragged page, not against pages reached from code.
            this.lastPosition = position;
        }

        onPageSettled(position, isDragging);
    }

    @Override
    @CallSuper
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isDragging = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            // The settling state leaves the flag alone, so a selection that fires while a fling
            // settles still counts as dragged.
            isDragging = false;
        }
    }

    public void onPageSettled(int position, boolean isDragging) {
    }
}
