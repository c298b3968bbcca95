package com.nhn.android.music.league;

import android.support.annotation.LayoutRes;

import com.nhn.android.music.R;
import com.nhn.android.music.chart.MusicianLeagueChartFragment;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.list.DefaultListHolderFragment;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.tab.TabComponent;

/**
 * Holder with three tabs in the order track, video, rank; the tab tags are the enum names.
 */
public class MusicianLeagueHolderFragment extends DefaultListHolderFragment {
    @Override
    @LayoutRes
    protected int updateScreenName() {
        // Returns a layout resource even though the method name refers to the screen name.
        return R.layout.musician_league_base_layout;
    }

    @Override
    protected void initTabs(TabComponent tabComponent) {
        tabComponent.addTab(super.getString(R.string.tab_title_league_track), MusicianLeagueHolderFragment$Tab.TRACK.name(), MusicianLeagueTrackListFragment.class);
        tabComponent.addTab(super.getString(R.string.tab_title_league_video), MusicianLeagueHolderFragment$Tab.VIDEO.name(), MusicianLeagueVideoListFragment.class);
        tabComponent.addTab(super.getString(R.string.tab_title_league_rank), MusicianLeagueHolderFragment$Tab.RANK.name(), MusicianLeagueChartFragment.class);
        // Sends a click event when a tab is selected.
        tabComponent.setTabSelectListener(new MusicianLeagueHolderFragment$1(this));

    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_new_musician_league_holder_fragment);
    }

    @Override
    public TabType[] getTabPages() {
        return MusicianLeagueHolderFragment$Tab.values();
    }

    @Override
    protected boolean isBottomPanelHidden() {
        // The bottom panel stays hidden on this screen.
        return true;
    }
}
