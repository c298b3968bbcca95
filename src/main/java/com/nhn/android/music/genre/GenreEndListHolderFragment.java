/*
 * Hosts the three genre tabs under a title showing the genre name. Each tab fragment receives this
 * fragment's own arguments bundle, so all three read the same genre code and name. Selecting a tab
 * sends a click code chosen by the tab's tag.
 */
package com.nhn.android.music.genre;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.FragmentTabLayout;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhn.android.music.view.component.list.DefaultListHolderFragment;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.tab.TabComponent;
import com.nhn.android.music.view.component.tab.TabSelectListener;

public class GenreEndListHolderFragment extends DefaultListHolderFragment {

    /**
     * Tab keys whose names also serve as the tags given to addTab; CHART_TRACK is the default.
     */
    public enum Tab implements TabType {
        CHART_TRACK,
        RECENTLY_ALBUM,
        FAVORITE_ARTIST;

        @Override
        public TabType getDefaultValue() {
            return CHART_TRACK;
        }

        public TabType[] getValues() {
            return values();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is the genre name taken from the arguments bundle.
        TitleViewHelper.ofFragment(this)
                .bindTitleView(view, R.id.layout_titleview)
                .setTitle(GenreBundles.getGenreName(getArguments()));
    }

    @Override
    @LayoutRes
    protected int updateScreenName() {
        // Returns the layout resource for this screen, as the @LayoutRes annotation marks.
        return R.layout.music_genre_list_holder_view;
    }

    @Override
    protected void initTabs(TabComponent tabs) {
        tabs.setTabMode(1);
        // Tabs are added in Tab declaration order, the same order getTabPages returns.
        tabs.addTab(getString(R.string.tab_title_genre_top), Tab.CHART_TRACK.name(), GenreEndTrackListFragment.class, getArguments());
        tabs.addTab(getString(R.string.tab_title_genre_album), Tab.RECENTLY_ALBUM.name(), GenreEndAlbumListFragment.class, getArguments());
        tabs.addTab(getString(R.string.tab_title_genre_artist), Tab.FAVORITE_ARTIST.name(), GenreEndArtistListFragment.class, getArguments());
        tabs.setTabSelectListener(new TabSelectListener() {


            @Override
            public void onTabSelected(FragmentTabLayout.Tab tab) {
                // Tags are compared by enum name. Any tag other than the first two, including
                // null, falls through to the artist click code.
                if (TextUtils.equals(tab.getTag(), Tab.CHART_TRACK.name())) {
                    NClickSender.getInstance().requestClick("gab.100t");
                } else if (TextUtils.equals(tab.getTag(), Tab.RECENTLY_ALBUM.name())) {
                    NClickSender.getInstance().requestClick("gab.albumt");
                } else {
                    NClickSender.getInstance().requestClick("gab.artistt");
                }
            }
        });
    }

    @Override
    public TabType[] getTabPages() {
        // All three tabs, in declaration order.
        return Tab.values();
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_genre_end_list_holder_fragment, GenreBundles.getGenreName(getArguments()));
    }

    @Override
    protected boolean isBottomPanelHidden() {
        return true;
    }
}
