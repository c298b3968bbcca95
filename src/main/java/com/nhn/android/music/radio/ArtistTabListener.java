/*
 * Switches the result screen to the artist tab. Clicks are ignored while a switch is in progress
 * or when the artist tab is already shown. The first artist page is loaded only when the artist
 * adapter is empty.
 */
package com.nhn.android.music.radio;

import android.view.View;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.view.component.TabClickListener;

class ArtistTabListener implements TabClickListener {
  final RadioSearchActivity activity;

  ArtistTabListener(RadioSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTabClick(View v) {
    if (activity.tabSwitching || activity.currentTab == RadioSearchActivity.ARTIST_TAB) {
      return;
    }

    NClickSender.getInstance().requestClick("rsr.atab");
    activity.tabSwitching = true;
    activity.currentTab = RadioSearchActivity.ARTIST_TAB;
    activity.tabs.setLeftTabSelected();
    activity.updateResultVisibility();

    // When the adapter is empty, the first page is loaded and ArtistResultTask.onComplete later
    // clears the guard. Otherwise no request is made, so the guard is released at once.
    if (activity.artistAdapter.getCount() <= 0) {
      activity.loadArtistResults();
    } else {
      activity.tabSwitching = false;
    }
  }
}
