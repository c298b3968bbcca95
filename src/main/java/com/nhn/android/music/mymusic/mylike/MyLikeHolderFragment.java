/*
 * Hosts the liked-items screen as a tabbed pager of six list fragments, one per Tab constant,
 * under a title bar with an edit button. onViewInflated binds the title view, and the edit button,
 * setEditEnabled, the page-change listener and clearSelection all work through it, so inflation
 * must come before them. On each page switch the listener detaches the previous page and attaches
 * the new one to this holder, enabling edit only when the shown page has items. Tapping edit
 * toggles the current page between multi-select edit mode and no selection, and tab taps send a
 * click-log code chosen by the tab's tag.
 */
package com.nhn.android.music.mymusic.mylike;

import android.support.design.widget.FragmentTabLayout;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.TitleView.ItemType;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.DefaultListHolderFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.tab.PageChangedListener;
import com.nhn.android.music.view.component.tab.TabComponent;

public class MyLikeHolderFragment extends DefaultListHolderFragment {

    /**
     * Tab constants name the pages; initTabs uses each name() as a tab tag and logTabClick
     * compares tags against those names.
     */
    public enum Tab implements TabType {
        TRACK,
        ALBUM,
        ARTIST,
        VIDEO,
        LEAGUE,
        PLAYLIST;

        @Override
        public TabType getDefaultValue() {
            // Declared by TabType, so TRACK is the page picked when no other tab is requested.
            return TRACK;
        }

        public TabType[] getValues() {
            return Tab.values();
        }

    }

    private TitleViewHelper titleView;

    @Override
    protected void initTabs(TabComponent tabComponent) {

        tabComponent.setOffscreenPageSize(5);

        tabComponent.setCurrentTag(super.getClass().getSimpleName());

        tabComponent.setTabMode(0);

        tabComponent.setTabPadding((int) getResources().getDimension(R.dimen.scrollable_tab_padding),
                        (int) getResources().getDimension(R.dimen.scrollable_tab_padding));

        // Tabs are added in this call order, not enum order, and each tag is the constant's name.
        tabComponent.addTab(super.getString(R.string.tab_title_my_like_track), Tab.TRACK.name(),
                MyLikeTrackListFragment.class);
        tabComponent.addTab(super.getString(R.string.tab_title_my_like_album), Tab.ALBUM.name(),
                MyLikeAlbumListFragment.class);
        tabComponent.addTab(super.getString(R.string.tab_title_my_like_artist), Tab.ARTIST.name(),
                MyLikeArtistListFragment.class);
        tabComponent.addTab(super.getString(R.string.tab_title_my_like_playlist), Tab.PLAYLIST.name(),
                MyLikePlaylistListFragment.class);
        tabComponent.addTab(super.getString(R.string.tab_title_my_like_video), Tab.VIDEO.name(),
                MyLikeVideoListFragment.class);
        tabComponent.addTab(super.getString(R.string.tab_title_my_like_league), Tab.LEAGUE.name(),
                MyLikeLeagueContentListFragment.class);

        tabComponent.setTabSelectListener(MyLikeHolderFragment::logTabClick);
    }

    /**
     * Chooses the log code by matching the tag, e.g. tag "VIDEO" sends "fvr.mvt". PLAYLIST sends
     * nothing, and the final else covers LEAGUE plus any tag matching no branch, including a null
     * tag.
     */
    private static void logTabClick(final FragmentTabLayout.Tab tab) {
        if (TextUtils.equals(tab.getTag(), Tab.TRACK.name())) {
            NClickSender.getInstance().requestClick("fvr.songt");
        } else if (TextUtils.equals(tab.getTag(), Tab.ALBUM.name())) {
            NClickSender.getInstance().requestClick("fvr.albumt");
        } else if (TextUtils.equals(tab.getTag(), Tab.ARTIST.name())) {
            NClickSender.getInstance().requestClick("fvr.artistt");
        } else if (TextUtils.equals(tab.getTag(), Tab.PLAYLIST.name())) {
            // No click event is sent for the playlist tab.
        } else if (TextUtils.equals(tab.getTag(), Tab.VIDEO.name())) {
            NClickSender.getInstance().requestClick("fvr.mvt");
        } else {
            NClickSender.getInstance().requestClick("fvr.mlgt");
        }
    }

    @Override
    public TabType[] getTabPages() {
        MyLikeHolderFragment.Tab[] values = Tab.values();
        return values;
    }

    @Override
    protected PageChangedListener createTabChangeListener() {

        // Every page is cast to MyLikeVideoListView, so each tab fragment is handled through that
        // type here.
        return new PageChangedListener() {

            @Override
            public void onPageChanged(Object beforeFragment, Object currentFragment) {
                handlePageChanged((MyLikeVideoListView) beforeFragment, (MyLikeVideoListView) currentFragment);
            }

            private void handlePageChanged(MyLikeVideoListView beforeFragment, MyLikeVideoListView currentFragment) {
                // Re-selecting the same page does nothing, so its selection state is kept.
                if (beforeFragment == currentFragment) {
                    return;
                }

                // The page being left has its pending edit cancelled and is unbound from this
                // holder by passing null.
                if (beforeFragment != null) {
                    beforeFragment.onCancel();
                    beforeFragment.onItemPicked(null);
                }

                if (currentFragment != null) {

                    // Only the page actually on screen decides whether the edit button is enabled.
                    if (getCurrentFragment() == currentFragment) {
                        setEditEnabled(currentFragment.hasItems());
                    }

                    currentFragment.onDone();
                    // Binding the new page to this holder lets it report picks back while it is
                    // current.
                    currentFragment.onItemPicked(MyLikeHolderFragment.this);
                }
            }
        };
    }

    /**
     * Needs titleView, which onViewInflated sets; the null check covers a title bar with no EDIT
     * item.
     */
    final void setEditEnabled(boolean enabled) {
        final View editView = titleView.getItemView(ItemType.EDIT);
        if (editView != null) {
            editView.setEnabled(enabled);
        }
    }

    @Override
    protected void onViewInflated(final View root) {

        titleView = TitleViewHelper.ofFragment(this).bindTitleView(root, R.id.layout_titleview);
        titleView.setClickListener(this::onTitleItemClick);
    }

    /**
     * Returns true only when the tap was handled, meaning an EDIT tap with a current page; any
     * other item, or no current page, returns false.
     */
    private boolean onTitleItemClick(final ItemType type) {

        switch (type) {

            case EDIT:

                DefaultListFragment fragment = (DefaultListFragment) getCurrentFragment();

                if (fragment == null) {
                    return false;
                }

                // Toggles on each tap: any mode other than EDIT switches to multiple choice, and
                // EDIT drops back to no selection.
                if (fragment.getSelectionMode() != SelectionMode.EDIT) {
                    fragment.setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE, SelectionMode.EDIT);
                } else {
                    fragment.setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE, SelectionMode.NONE);
                }
                return true;

            default:
                return false;
        }
    }

    @Override
    public void clearSelection() {
        MyLikeVideoListView fragment = (MyLikeVideoListView) getCurrentFragment();
        if (fragment != null) {
            setEditEnabled(fragment.hasItems());
        }
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_my_like_holder_fragment);
    }

    @Override
    protected boolean isBottomPanelHidden() {
        // Always true, so this screen always hides the bottom panel.
        return true;
    }

    @Override
    protected int updateScreenName() {
        // Returns the layout resource for this screen rather than a name.
        return R.layout.music_my_like_fragment;
    }

    @Override
    public int getTotalCount() {
        // Constant 1, whatever the pages contain.
        return 1;
    }

}
