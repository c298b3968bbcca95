/*
 * Hosts the chart screen as three tabs: the real-time top chart, the musician league chart and the
 * age top chart holder. Each tab page gets this fragment's own arguments. Each tab's tag is its
 * Tab constant's name, which the select listener compares to pick the click code to send. List
 * choice events received through Otto show or hide views through the pager helper, and
 * getHeaderHeight reports the tab bar's measured height.
 */
package com.nhn.android.music.chart;

import android.support.design.widget.FragmentTabLayout;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.list.DefaultListHolderFragment;
import com.nhn.android.music.view.component.list.ListenerConfig;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.list.ViewTranslator;
import com.nhn.android.music.view.component.tab.TabComponent;
import com.nhn.android.music.view.component.tab.TabSelectListener;
import com.squareup.otto.Subscribe;

public class ChartHolderFragment extends DefaultListHolderFragment {

    /**
     * Tab pages in display order; REAL_TOP is the default.
     */
    public enum Tab implements TabType {
        REAL_TOP,
        MUSICIAN_LEAGUE_TOP,
        AGE_TOP;

        @Override
        public TabType getDefaultValue() {
            return REAL_TOP;
        }

        public TabType[] getValues() {
            return Tab.values();
        }
    }

    @Override
    public TabType[] getTabPages() {
        return Tab.values();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_chart_holder_fragment);
    }

    @Override
    protected void initTabs(TabComponent tabHeaderView) {
        // Tags must be Tab names because onTabSelected matches on them.
        tabHeaderView.addTab(getString(R.string.tab_title_real_top), Tab.REAL_TOP.name(),
                ChartTrackListFragment.class, getArguments());
        tabHeaderView.addTab(getString(R.string.tab_title_league_top), Tab.MUSICIAN_LEAGUE_TOP.name(),
                MusicianLeagueChartFragment.class, getArguments());
        tabHeaderView.addTab(getString(R.string.tab_title_age_top), Tab.AGE_TOP.name(),
                AgeTopChartHolderFragment.class, getArguments());

        tabHeaderView.setTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelected(FragmentTabLayout.Tab tab) {
                // Any tag other than the first two, AGE_TOP included, sends the age code.
                if (TextUtils.equals(tab.getTag(), Tab.REAL_TOP.name())){
                    // 실시간
                    NClickSender.getInstance().requestClick("ncc.100");

                } else if (TextUtils.equals(tab.getTag(), Tab.MUSICIAN_LEAGUE_TOP.name())){
                    NClickSender.getInstance().requestClick("ncc.mlg");
                } else {
                    // 연령대
                    NClickSender.getInstance().requestClick("ncc.age");

                }
            }
        });
    }

    @Subscribe
    public void onListChoiceEvent(ListenerConfig listenerConfig) {
        // Does nothing until the pager helper exists. An animated config hides the view at the
        // given type and a non-animated one shows it, passing the listener through either way.
        ViewTranslator viewTranslator = getListPagerHelper();

        if (viewTranslator == null) {
            return;
        }

        if (listenerConfig.isAnimated()) {
            viewTranslator.hideAt(listenerConfig.getType(), listenerConfig.getListener());
        } else {
            viewTranslator.showAt(listenerConfig.getType(), listenerConfig.getListener());
        }
    }

    @Override
    protected boolean isBottomPanelHidden() {
        // The bottom panel stays hidden on this screen.
        return true;
    }

    /**
     * Height of the tab header above the pages; 0 before the view is created.
     */
    public int getHeaderHeight() {
        View tabLayout = getView() != null ? getView().findViewById(R.id.tabLayout) : null;
        return tabLayout != null ? tabLayout.getHeight() : 0;
    }
}
