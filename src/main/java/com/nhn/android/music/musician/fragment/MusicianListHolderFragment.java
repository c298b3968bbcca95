/*
 * Hosts two tabs, playlists and then artists, inside a DefaultListHolderFragment, and every page
 * is created with the arguments this fragment received. getTabPages exposes the Tab enum, whose
 * default page is PLAYLIST.
 */
package com.nhn.android.music.musician.fragment;

import android.support.annotation.LayoutRes;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.list.DefaultListHolderFragment;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.tab.TabComponent;

public class MusicianListHolderFragment extends DefaultListHolderFragment {

    public MusicianListHolderFragment() {

    }

    @Override
    protected void initTabs(TabComponent tab) {

        // fixed tab mode
        tab.setTabMode(1);
        // Each tab's tag is the name of its Tab constant, so the tags match the values that
        // getTabPages returns.
        tab.addTab(super.getString(R.string.musicns_list_tab_playlist), Tab.PLAYLIST.name(), MusicianTagNowListFragment.class, getArguments());
        tab.addTab(super.getString(R.string.musicns_list_tab_artist), Tab.ARTIST.name(), MusicianTagArtistListFragment.class, getArguments());
    }

    @Override
    public TabType[] getTabPages() {
        return Tab.values();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_musician_list_holder_fragment);
    }

    @Override
    protected boolean isBottomPanelHidden() {
        return true;
    }

    @Override
    @LayoutRes
    protected int updateScreenName() {
        // Returns the layout resource for the holder screen, not a screen name.
        return R.layout.musicns_list_holder;
    }

    public enum Tab implements TabType {
        PLAYLIST, ARTIST;

        @Override
        public TabType getDefaultValue() {
            // Every constant reports PLAYLIST as the default, whichever tab it is called on.
            return Tab.PLAYLIST;
        }

        public TabType[] getValues() {
            return Tab.values();
        }
    }
}
