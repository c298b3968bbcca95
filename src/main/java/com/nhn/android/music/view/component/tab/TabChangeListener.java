/*
 * Callback given the tab being left and the tab now selected; either may be null.
 */
package com.nhn.android.music.view.component.tab;

public interface TabChangeListener<T> {

  void onTabChanged(T oldTab, T newTab);
}
