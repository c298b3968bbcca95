package com.nhn.android.music.league;

import android.support.design.widget.FragmentTabLayout;
import android.text.TextUtils;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.view.component.tab.TabSelectListener;

class MusicianLeagueHolderFragment$1 implements TabSelectListener {
    final MusicianLeagueHolderFragment fragment;

    MusicianLeagueHolderFragment$1(final MusicianLeagueHolderFragment cardEndFragment) {
        fragment = cardEndFragment;
    }

    @Override
    public void onTabSelected(FragmentTabLayout.Tab tab) {
        // The tag is compared with the enum name set in setupTabs. Any tab other than TRACK,
        // including RANK, sends the video event.
        boolean isTrackTab = TextUtils.equals(tab.getTag(), MusicianLeagueHolderFragment$Tab.TRACK.name());
        if (isTrackTab) {
            NClickSender.getInstance().requestClick("mlg.songt");
        } else {
            NClickSender.getInstance().requestClick("mlg.mvt");
        }
    }
}
