/*
 * Hosts the music-video screen as two tabs, a popular chart and new releases, each backed by its
 * own list fragment. initTabs registers them with the Tab enum names as tags. The select listener
 * uses those same names to tell which tab was chosen and send the matching click statistic.
 * getTabPages returns the enum in the same order the tabs were added.
 */
package com.nhn.android.music.video;

import android.support.design.widget.FragmentTabLayout;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.view.component.list.DefaultListHolderFragment;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.tab.TabComponent;
import com.nhn.android.music.view.component.tab.TabSelectListener;

/**
 * mv 뮤직비디오 탭을 제어하는 fragment이다.
 *
 */
public class VideoHolderFragment extends DefaultListHolderFragment {

    /**
     * Tab keys; POPULAR is the default page.
     */
    public static enum Tab implements TabType {
        POPULAR, RELEASE;

        @Override
        public TabType getDefaultValue() {
            return POPULAR;
        }

        public TabType[] getValues() {
            return values();
        }
    }

    @Override
    protected void initTabs(TabComponent tabComponent) {

        tabComponent.addTab(getString(R.string.tab_chart), Tab.POPULAR.name(), PopularVideoListFragment.class);
        tabComponent.addTab(getString(R.string.tab_new), Tab.RELEASE.name(), ReleaseVideoListFragment.class);

        tabComponent.setTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelected(FragmentTabLayout.Tab tab) {
                // Matches on the tag string: the POPULAR tag sends "mvd.pop", and any other tag, a
                // null one included, sends "mvd.new".
                if (TextUtils.equals(tab.getTag(), Tab.POPULAR.name())) {
                    NClickSender.getInstance().requestClick("mvd.pop");
                } else {
                    NClickSender.getInstance().requestClick("mvd.new");
                }
            }
        });
    }

    @Override
    protected void onViewInflated(View view) {
        ((TitleView) view.findViewById(R.id.layout_titleview)).setTitle(R.string.text_sorting_mv);
    }

    @Override
    public TabType[] getTabPages() {
        return Tab.values();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_video_holder_fragment);
    }

    @Override
    protected boolean isBottomPanelHidden() {
        return true;
    }
}
