/*
 * Extends the tab layout's page listener so the tab selection listener hears of page changes that
 * TabSelectedHandler started.
 */
package com.nhn.android.music.view.component.tab;

import android.support.design.widget.FragmentTabLayout;

class TabPageChangeListener extends FragmentTabLayout.TabLayoutOnPageChangeListener {

  final TabComponent component;

  TabPageChangeListener(TabComponent component) {
    super(component.tabLayout);
    this.component = component;
  }

  @Override
  public void onPageSelected(int position) {
    // Reports only after a first selection and while selectingTab is set, so swipes reach only the
    // base class. The flag is reset before delegating.
    if (component.selectedIndex != -1 && component.selectingTab) {
      FragmentTabLayout.Tab tab = component.tabLayout.getTabAt(position);
      if (component.tabSelectListener != null) {
        component.tabSelectListener.onTabSelected(tab);
      }
    }
    component.selectingTab = false;

    super.onPageSelected(position);
  }
}
