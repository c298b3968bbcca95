/*
 * Page transformer for the vertical lock-screen pager. It hides pages more than one page away, and
 * for nearer pages it cancels the pager's horizontal slide and moves them vertically instead.
 */
package com.nhn.android.music.screenlock.screenpager;

import android.support.v4.view.ViewPager;
import android.view.View;

class LockScreenPageTransformer implements ViewPager.PageTransformer {

    final LockScreenViewPager pager;

    LockScreenPageTransformer(LockScreenViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            view.setAlpha(1);
            // At position 0.5 a page shifts left by half its width and down by half its height,
            // which turns the horizontal offset into a vertical one.
            view.setTranslationX(view.getWidth() * -position);
            view.setTranslationY(position * view.getHeight());
        } else {
            view.setAlpha(0);
        }
    }
}
