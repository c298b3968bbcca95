package com.nhn.android.music.view.component;

import android.support.v4.view.PagerAdapter;

/**
 * Notified when a pager's adapter is replaced.
 */
interface PagerAdapterChangeListener {

  /**
   * Called when the pager adapter changes.
   *
   * @param oldAdapter old adapter.
   * @param newAdapter new adapter.
   */
  void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);

}
