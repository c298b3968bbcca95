/*
 * Hosts the new-release album screen as two tabs, domestic and overseas, each a
 * ReleaseAlbumListFragment. Each fragment's arguments copy the holder's arguments and add its Tab.
 * Every tab is tagged with its enum name, and the select listener compares that tag to pick the
 * click code it logs.
 */
package com.nhn.android.music.album;

import android.support.annotation.LayoutRes;
import android.support.design.widget.FragmentTabLayout;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.list.DefaultListHolderFragment;
import com.nhn.android.music.view.component.list.TabArgs;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.tab.TabComponent;
import com.nhn.android.music.view.component.tab.TabSelectListener;

public class ReleaseAlbumListHolderFragment extends DefaultListHolderFragment {

    @Override
    @LayoutRes
    protected int updateScreenName() {
        // Supplies the holder's layout resource id.
        return R.layout.music_newrelease_album_holder_view;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_release_album_list_holder_fragment);
    }

    @Override
    protected boolean isBottomPanelHidden() {
        return true;
    }

    @Override
    public TabType[] getTabPages() {
        return Tab.values();
    }

    @Override
    protected void initTabs(TabComponent tabComponent) {
        // The tag Tab.DOMESTIC.name() added here is the value onTabSelected matches against.
        tabComponent.addTab(getString(R.string.tab_in_korea), Tab.DOMESTIC.name(),
                ReleaseAlbumListFragment.class, TabArgs.createArguments(getArguments(), Tab.DOMESTIC));

        tabComponent.addTab(getString(R.string.tab_out_korea), Tab.OVERSEA.name(),
                ReleaseAlbumListFragment.class, TabArgs.createArguments(getArguments(), Tab.OVERSEA));

        tabComponent.setTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelected(FragmentTabLayout.Tab tab) {
                // Any tag other than DOMESTIC, including OVERSEA, logs "new.gl".
                if (TextUtils.equals(tab.getTag(), Tab.DOMESTIC.name())) {
                    NClickSender.getInstance().requestClick("new.kr");
                } else
                    NClickSender.getInstance().requestClick("new.gl");
            }
        });
    }

    /**
     * Tab keys passed through TabArgs; every constant reports DOMESTIC as its default.
     */
    public enum Tab implements TabType {
        DOMESTIC, OVERSEA;

        @Override
        public TabType getDefaultValue() {
            return DOMESTIC;
        }

        /**
         * Returns a new array of all constants on each call, as values() does.
         */
        public TabType[] getValues() {
            return values();
        }
    }
}
