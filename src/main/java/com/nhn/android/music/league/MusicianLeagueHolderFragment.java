/*
 * Hosts the musician league screen as three tabs (track, video and rank), each backed by its own
 * fragment class and tagged with the name of a Tab enum constant. initTabs registers the tabs in
 * that order and attaches a listener that sends a click code for each tab selection, matched by
 * tag. The bottom panel is kept hidden on this screen.
 */
package com.nhn.android.music.league;

import android.support.annotation.LayoutRes;

import com.nhn.android.music.R;
import com.nhn.android.music.chart.MusicianLeagueChartFragment;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.list.DefaultListHolderFragment;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.tab.TabComponent;
import android.support.design.widget.FragmentTabLayout;
import android.text.TextUtils;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.view.component.tab.TabSelectListener;

public class MusicianLeagueHolderFragment extends DefaultListHolderFragment {
    @Override
    @LayoutRes
    protected int updateScreenName() {
        return R.layout.musician_league_base_layout;
    }

    @Override
    protected void initTabs(TabComponent tabComponent) {
        tabComponent.addTab(super.getString(R.string.tab_title_league_track), Tab.TRACK.name(), MusicianLeagueTrackListFragment.class);
        tabComponent.addTab(super.getString(R.string.tab_title_league_video), Tab.VIDEO.name(), MusicianLeagueVideoListFragment.class);
        tabComponent.addTab(super.getString(R.string.tab_title_league_rank), Tab.RANK.name(), MusicianLeagueChartFragment.class);
        // The listener holds a reference to this fragment but only reads the selected tab's tag.
        tabComponent.setTabSelectListener(new TabSelectClickSender(this));

    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_new_musician_league_holder_fragment);
    }

    @Override
    public TabType[] getTabPages() {
        return Tab.values();
    }

    @Override
    protected boolean isBottomPanelHidden() {
        return true;
    }

    static class TabSelectClickSender implements TabSelectListener {
        final MusicianLeagueHolderFragment fragment;

        TabSelectClickSender(final MusicianLeagueHolderFragment cardEndFragment) {
            fragment = cardEndFragment;
        }

        @Override
        public void onTabSelected(FragmentTabLayout.Tab tab) {
            // Compares the tag against the enum names used in initTabs. Only TRACK sends the first
            // code; VIDEO and RANK both send the second.
            boolean isTrackTab = TextUtils.equals(tab.getTag(), Tab.TRACK.name());
            if (isTrackTab) {
                NClickSender.getInstance().requestClick("mlg.songt");
            } else {
                NClickSender.getInstance().requestClick("mlg.mvt");
            }
        }
    }

    /**
     * Tab pages in display order; getDefaultValue returns TRACK whichever constant it is called
     * on.
     */
    public enum Tab implements TabType {
        TRACK, VIDEO, RANK;

        @Override
        public TabType getDefaultValue() {
            return TRACK;
        }

        public TabType[] getValues() {
            return values();
        }
    }
}
