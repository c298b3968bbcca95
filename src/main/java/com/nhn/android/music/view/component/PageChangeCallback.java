/*
 * Declares callbacks for a page being selected, being scrolled, and changing scroll state.
 */
package com.nhn.android.music.view.component;

public interface PageChangeCallback {
  public void onPageSelected(int clickedResId);

  public void onPageScrolled(int moveCount, float positionOffset, int positionOffsetPixels);

  public void onPageScrollStateChanged(int resId);
}
