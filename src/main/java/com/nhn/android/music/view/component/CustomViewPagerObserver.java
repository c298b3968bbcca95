/*
 * Passes both kinds of adapter data-set notice, changed and invalidated, to the CustomViewPager it
 * was built with, which refreshes in either case.
 */
package com.nhn.android.music.view.component;

import android.database.DataSetObserver;

/**
 * An observer for CustomViewPager
 */
class CustomViewPagerObserver extends DataSetObserver {

  final CustomViewPager pager;

  CustomViewPagerObserver(CustomViewPager pager) {
    this.pager = pager;
  }

  @Override
  public void onChanged() {
    pager.refresh();
  }

  @Override
  public void onInvalidated() {
    pager.refresh();
  }
}
