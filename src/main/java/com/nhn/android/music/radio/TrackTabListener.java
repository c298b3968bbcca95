/*
 * Switches the result screen to the track tab. Clicks are ignored during a switch or when the
 * track tab is already shown. The first track page is loaded only when the track adapter is empty.
 */
package com.nhn.android.music.radio;

import android.view.View;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.view.component.TabClickListener;

class TrackTabListener implements TabClickListener {
  final RadioSearchActivity activity;

  TrackTabListener(RadioSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTabClick(View v) {
    if (activity.tabSwitching || activity.currentTab == RadioSearchActivity.TRACK_TAB) {
      return;
    }

    NClickSender.getInstance().requestClick("rsr.stab");
    activity.tabSwitching = true;
    activity.currentTab = RadioSearchActivity.TRACK_TAB;
    activity.tabs.setRightTabSelected();
    activity.updateResultVisibility();

    // When the adapter is empty, the first page is loaded and TrackResultTask.onComplete clears
    // the guard. Otherwise no request is made, so the guard is released at once.
    if (activity.trackAdapter.getCount() <= 0) {
      activity.loadTrackResults();
    } else {
      activity.tabSwitching = false;
    }
  }
}
