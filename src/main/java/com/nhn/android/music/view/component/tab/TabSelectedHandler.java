/*
 * Handles a tab being picked on the FragmentTabLayout. It refreshes each tab's accessibility
 * description, reports the old and new fragments to the page listener, saves the tab tag and moves
 * the pager. selectingTab stays true across the pager move so TabPageChangeListener can tell this
 * path from a swipe.
 */
package com.nhn.android.music.view.component.tab;

import android.support.design.widget.FragmentTabLayout;
import android.support.v4.app.Fragment;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;

class TabSelectedHandler implements FragmentTabLayout.OnTabSelectedListener{

  final TabComponent host;

  TabSelectedHandler(TabComponent host) {
    this.host = host;
  }

  @Override
  public void onTabSelected(FragmentTabLayout.Tab tab) {
    int position = tab.getPosition();

    final int tabCount = host.tabLayout.getTabCount();
    for(int i = 0; i < tabCount; ++i) {
      FragmentTabLayout.Tab tabData = host.tabLayout.getTabAt(i);
      if(tabData != null && tabData.getText() != null) {
        // Each label becomes its text joined by commas with the shared tab description string.
        String description = AccessibilityDescriptions.joinWithCommas(tabData.getText().toString(), ResourceUtils.getAppString(R.string.desc_tab, new Object[0]));
        tabData.setContentDescription(description);
      }
    }

    host.selectingTab = true;

    // The old fragment comes from selectedIndex before it is updated below, and -1 gives null.
    // Preferences are written only when a page listener is set and a current tag exists.
    if (host.pageChangeListener != null) {
      Fragment oldFragment = (host.selectedIndex > -1) ? host.getFragment(host.selectedIndex) : null;
      Fragment newFragment = host.getFragment(position);
      host.pageChangeListener.onPageChanged(oldFragment, newFragment);

      if (host.getCurrentTag() != null) {
        PreferenceHelper.getInstance().saveString(host.getCurrentTag(), tab.getTag());
      }
    }

    // selectedIndex changes only after the move, so TabPageChangeListener still sees the previous
    // value and stays silent on the first selection.
    host.viewPager.setCurrentItem(tab.getPosition(), false);
    host.selectingTab = false;
    host.selectedIndex = position;
  }

  @Override
  public void onTabUnselected(FragmentTabLayout.Tab tab) {
  }

  @Override
  public void onTabReselected(FragmentTabLayout.Tab tab) {
  }
}
