/*
 * Hosts three tabs of downloaded music, for tracks, albums and artists, and links the title bar's
 * edit button to whichever tab is current. initTabs registers the three list fragments using the
 * Tab constant names as tags, and onTabSelected compares those tags to send a click statistic. On
 * a page change, the listener cancels and detaches the page being left, then finishes the new page
 * and attaches this holder to it, refreshing the edit button when the new page is already current.
 * The screen counts as ready only once write storage permission is granted.
 */
package com.nhn.android.music.mymusic.downloaded;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FragmentTabLayout;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.permission.PermissionUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.DefaultListHolderFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.tab.PageChangedListener;
import com.nhn.android.music.view.component.tab.TabComponent;

public class DownloadedMusicHolderFragment extends DefaultListHolderFragment {

    /**
     * The constant names double as tab tags. getDefaultValue returns TRACK whichever constant it
     * is called on.
     */
    public enum Tab implements TabType {

        TRACK,
        ALBUM,
        ARTIST;

        @Override
        public TabType getDefaultValue() {
            return TRACK;
        }

        public TabType[] getValues() {
            return values();
        }
    }

    @Override
    public int getTotalCount() {
        // Always 1, whatever the tabs contain.
        return 1;
    }

    @Override
    protected void initTabs(TabComponent tabComponent) {
        tabComponent.addTab(super.getString(R.string.tab_title_track), Tab.TRACK.name(), DownloadedMusicTrackListFragment.class);
        tabComponent.addTab(super.getString(R.string.tab_title_album), Tab.ALBUM.name(), DownloadedMusicAlbumListFragment.class);
        tabComponent.addTab(super.getString(R.string.tab_title_artist), Tab.ARTIST.name(), DownloadedMusicArtistListFragment.class);

        tabComponent.setTabSelectListener(DownloadedMusicHolderFragment::onTabSelected);
    }

    private static void onTabSelected(FragmentTabLayout.Tab tab) {
        // Tags are compared with TextUtils.equals. Any tag that is neither TRACK nor ALBUM,
        // including null, is counted as the artist tab.
        if (TextUtils.equals(tab.getTag(), Tab.TRACK.name())) {
            NClickSender.getInstance().requestClick("svm.songt");
        } else if (TextUtils.equals(tab.getTag(), Tab.ALBUM.name())) {
            NClickSender.getInstance().requestClick("svm.albumt");
        } else {
            NClickSender.getInstance().requestClick("svm.artistt");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public TabType[] getTabPages() {
        return Tab.values();
    }

    @Override
    protected PageChangedListener createTabChangeListener() {
        return new PageChangedListener() {
            @Override
            public void onPageChanged(Object oldPage, Object newPage) {
                // Assumes every page implements DownloadedTrackListView. Either page may be null.
                DownloadedTrackListView oldView = (DownloadedTrackListView) oldPage;
                DownloadedTrackListView newView = (DownloadedTrackListView) newPage;
                // Reporting the same page twice does nothing, so a page is not cancelled and then
                // re-done.
                if (oldView == newView) {
                    return;
                }

                if (oldView != null) {
                    oldView.onCancel();
                    // Passing null detaches the old page from this holder, and the new page gets
                    // this holder in its place.
                    oldView.onItemPicked(null);
                }
                if (newView != null) {
                    // The edit button follows the new page only when that page is already the
                    // current fragment. Otherwise clearSelection updates the button later.
                    if (DownloadedMusicHolderFragment.this.getCurrentFragment() == newView) {
                        setEditEnabled(newView.hasItems());
                    }
                    newView.onDone();
                    newView.onItemPicked(DownloadedMusicHolderFragment.this);
                }
            }
        };
    }

    @Override
    protected int updateScreenName() {
        return R.layout.music_downloaded_list_holder_view;
    }

    /**
     * Set in onViewInflated. setEditEnabled needs it set first.
     */
    private TitleViewHelper titleView;

    final void setEditEnabled(boolean enabled) {
        // A title view without an EDIT item leaves the call with nothing to do.
        View view = titleView.getItemView(TitleView.ItemType.EDIT);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    @Override
    protected void onViewInflated(View contentView) {
        titleView = TitleViewHelper.ofFragment(this).bindTitleView(contentView, R.id.layout_titleview);
        titleView.setClickListener(DownloadedMusicHolderFragment.this::onTitleItemClick);
    }

    private boolean onTitleItemClick(TitleView.ItemType type) {
        // EDIT switches the current list between multiple-choice edit mode and no selection. A
        // null current fragment or any other item type returns false, leaving the click unhandled.
        switch (type) {
            case EDIT:
                DefaultListFragment listFragment = (DefaultListFragment) getCurrentFragment();
                if (listFragment == null) {
                    return false;
                }
                if (listFragment.getSelectionMode() != SelectionMode.EDIT) {
                    listFragment.setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE, SelectionMode.EDIT);
                } else {
                    listFragment.setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE, SelectionMode.NONE);
                }
                return true;
        }
        return false;
    }

    @Override
    public void clearSelection() {
        // Does not change the page's selection. It only re-enables or disables the edit button
        // depending on whether the current page has items.
        DownloadedTrackListView fragment = (DownloadedTrackListView) getCurrentFragment();
        if (fragment != null) {
            setEditEnabled(fragment.hasItems());
        }
    }

    @Override
    protected boolean isActivityReady(Activity activity) {
        // The activity counts as ready only if every permission from getRequiredPermissions is
        // granted.
        return PermissionUtils.hasPermissions(activity, getRequiredPermissions());
    }

    @Override
    protected String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_downloaded_music_holder_fragment);
    }
}
