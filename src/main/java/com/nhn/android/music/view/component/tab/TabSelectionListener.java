/*
 * Callback keyed by tab tag, for a visibility change and for a selection.
 */
package com.nhn.android.music.view.component.tab;

public interface TabSelectionListener {

  public void onTabVisibilityChanged(boolean visible, String tag);
  public void onTabSelected(String tag);
}
