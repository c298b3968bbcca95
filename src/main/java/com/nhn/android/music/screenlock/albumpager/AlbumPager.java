/*
 * A horizontal pager for album art that shrinks pages as they leave the center. It turns off
 * smooth scrolling for any jump longer than one page, and it remembers the adapter when it is an
 * AlbumPagerAdapter.
 */
package com.nhn.android.music.screenlock.albumpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;

import com.nhn.android.music.view.component.CustomScrollerViewPager;

public class AlbumPager extends CustomScrollerViewPager {

    private AlbumPagerAdapter albumAdapter;

    public AlbumPager(Context context) {
        super(context);
        initView();
    }

    public AlbumPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setContentDescription("\n");
        setPageTransformer(true, AlbumPager::scalePage);
    }

    private static void scalePage(View view, float position) {
        float scale;

        if (position < 1 && position > -1) {
            // A page half a width off center (position 0.5) gives 1 - 0.5 = 0.5, which is clamped
            // up to 0.85. The centered page stays at 1, and pages a full width or more away are
            // reset to 1.
            scale = Math.max(0.85f, 1 - Math.abs(position));
        } else {
            scale = 1;
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AlbumPagerAdapter) {
            this.albumAdapter = (AlbumPagerAdapter) adapter;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // A jump from item 3 to 7 differs by 4, so it snaps without animation. A move from 3 to 4
        // keeps the caller's smoothScroll.
        super.setCurrentItem(item, Math.abs(item - getCurrentItem()) > 1 ? false : smoothScroll);
    }
}
