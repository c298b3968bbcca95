/*
 * Hosts the local music screen as four tabs (tracks, albums, artists, folders), each backed by its
 * own list fragment and tagged with its Tab enum name. The enum's declaration order matches the
 * order in which initTabs adds the tabs, and the select listener compares a tab's tag against
 * those names to send a click report. isActivityReady reports ready only when external storage
 * write permission is held. A content observer on the external audio table is registered for
 * exactly the span between onStart and onStop.
 */
package com.nhn.android.music.mymusic.local;

import android.Manifest;
import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.FragmentTabLayout;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.permission.PermissionUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.list.DefaultListHolderFragment;
import com.nhn.android.music.view.component.list.TabType;
import com.nhn.android.music.view.component.tab.TabComponent;
import com.nhn.android.music.view.component.tab.TabSelectListener;

public class LocalMusicHolderFragment extends DefaultListHolderFragment {

    private final ContentObserver mediaObserver = new ContentObserver(new Handler()) {

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

    };

    /**
     * The name() of each constant is used as its tab's tag, so renaming a constant changes the tag
     * the select listener matches on.
     */
    public enum Tab implements TabType {

        TRACK,
        ALBUM,
        ARTIST,
        FOLDER;

        @Override
        public TabType getDefaultValue() {
            return TRACK;
        }

        public TabType[] getValues() {
            return values();
        }
    }

    @Override
    public TabType[] getTabPages() {
        return Tab.values();
    }

    @Override
    protected void initTabs(TabComponent tabComponent) {
        tabComponent.addTab(super.getString(R.string.tab_title_track),
                            Tab.TRACK.name(),
                            LocalMusicTrackListFragment.class);
        tabComponent.addTab(super.getString(R.string.tab_title_album),
                            Tab.ALBUM.name(),
                            LocalMusicAlbumListFragment.class);
        tabComponent.addTab(super.getString(R.string.tab_title_artist),
                            Tab.ARTIST.name(),
                            LocalMusicArtistListFragment.class);
        tabComponent.addTab(super.getString(R.string.tab_title_folder),
                            Tab.FOLDER.name(),
                            LocalMusicFolderListFragment.class);
        // Tags are compared with TextUtils.equals, which tolerates a null tag; selecting the
        // folder tab matches no branch and sends no click report.
        tabComponent.setTabSelectListener(new TabSelectListener() {

            @Override
            public void onTabSelected(FragmentTabLayout.Tab tab) {
                if (TextUtils.equals(tab.getTag(), Tab.TRACK.name())) {
                    NClickSender.getInstance().requestClick("pho.songt");
                } else if (TextUtils.equals(tab.getTag(), Tab.ALBUM.name())) {
                    NClickSender.getInstance().requestClick("pho.albumt");
                } else if (TextUtils.equals(tab.getTag(), Tab.ARTIST.name())) {
                    NClickSender.getInstance().requestClick("pho.artistt");
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // notifyForDescendants is false, so only changes reported for this exact URI reach the
        // observer, not ones for individual track URIs beneath it.
        getActivity().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                                                   false,
                                                                   mediaObserver);
    }

    @Override
    public void onStop() {
        // Mirrors the registration in onStart, so each start/stop pair adds and then removes the
        // same observer instance.
        getActivity().getContentResolver().unregisterContentObserver(mediaObserver);
        super.onStop();
    }

    @Override
    protected boolean isActivityReady(Activity activity) {
        // Ready only when every permission listed by getRequiredPermissions is held for the given
        // activity.
        return PermissionUtils.hasPermissions(activity, getRequiredPermissions());
    }

    @Override
    protected String[] getRequiredPermissions() {
        return new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_local_music_holder_fragment);
    }

    @Override
    protected int updateScreenName() {
        // Returns the holder's layout resource id rather than a string.
        return R.layout.music_local_list_holder_view;
    }

}
