/*
 * Publishes a page number through an RxJava PublishSubject when a settling scroll lands exactly on
 * a page. It only publishes while the last published page differs from the selected one, so after
 * reaching the selected page it stays quiet until a new selection. Subscribers get the stream from
 * observePages.
 */
package com.nhn.android.music.screenlock.screenpager;

import android.support.v4.view.ViewPager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ScreenPageObserver implements ViewPager.OnPageChangeListener {

    /**
     * A value of -1 means no page has been published, selected or reported yet.
     */
    private int currentPage = -1;

    private int selectedPage = -1;

    private int scrollState = -1;

    private PublishSubject<Integer> pageSubject = PublishSubject.create();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        if (currentPage == selectedPage) {
            return;
        }

        if (scrollState != ViewPager.SCROLL_STATE_SETTLING) {
            return;
        }

        // Rounding to hundredths lets near-whole offsets count. Position 2 with offset 0.004 gives
        // 200 and publishes page 2, while offset 0.006 gives 201 and keeps waiting.
        int round = Math.round((position + positionOffset) * 100f);
        if (round % 100 == 0) {
            currentPage = round / 100;
            pageSubject.onNext(Integer.valueOf(currentPage));
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    public Observable<Integer> observePages() {
        return pageSubject;
    }
}
