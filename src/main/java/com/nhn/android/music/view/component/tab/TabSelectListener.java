/*
 * Callback given the FragmentTabLayout tab whose click moved the pager.
 */
package com.nhn.android.music.view.component.tab;

import android.support.design.widget.FragmentTabLayout;

public interface TabSelectListener {

  void onTabSelected(FragmentTabLayout.Tab tab);
}
