/*
 * View pager adapter with one ChannelPageFragment for each play list that has a type and at least
 * one item. setPlayLists builds all the fragments at once and keeps shownPlayLists in the same
 * order, so a page position indexes both lists. The other methods fan calls out to every fragment
 * or to those whose channel id matches.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.playlist.PlayListElement;
import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.PlayListStore;
import com.nhn.android.music.playlist.ui.PlayListUiMode;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the play lists that have at least one item, with one fragment per shown list
 * built up front and kept in order.
 */
public class PlayListPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "e";

    /**
     * Copy of every list passed in, including those that get no page.
     */
    private List<PlayListElement> playLists;
    private ArrayList<ChannelPageFragment> fragments;
    /**
     * Parallel to fragments: entry i is the play list shown on page i.
     */
    private ArrayList<PlayListElement> shownPlayLists = new ArrayList<PlayListElement>();

    public PlayListPagerAdapter(FragmentManager fm) {
        super(fm);
        this.playLists = new ArrayList<PlayListElement>();
        this.fragments = new ArrayList<ChannelPageFragment>();
    }

    public void setPlayLists(List<PlayListElement> playLists) {
        this.playLists.clear();
        this.playLists.addAll(playLists);

        this.fragments.clear();
        this.shownPlayLists.clear();
        // Pages are collected in local lists. If an exception stops the loop, the pages built
        // before it are still kept.
        ArrayList<ChannelPageFragment> fragments = new ArrayList<ChannelPageFragment>();
        ArrayList<PlayListElement> shown = new ArrayList<PlayListElement>();

        try {
            for (PlayListElement playList : playLists) {
                PlayListStore store = playList.getType();
                // Lists with no type or no items get no page, so page positions can
                // differ from indices into playLists.
                if (store == null || store.getSize() == 0) {
                    continue;
                }

                fragments.add(PlayListFragment.newInstance(playList.getName(), playList.getSubtitle(), playList.getKey()));
                shown.add(playList);
            }
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        this.fragments.addAll(fragments);
        this.shownPlayLists.addAll(shown);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragments built in setPlayLists rather than creating new ones here.
        return getFragment(position);
    }

    public ChannelPageFragment getFragment(int position) {
        // A position at or past the end gives null.
        if (fragments.size() > position) {
            return fragments.get(position);
        }

        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed into the shown play lists, which match the fragment positions.
        PlayListElement playListElement = shownPlayLists.get(position);
        // If no list is set this returns null; if the position is out of range, the get above
        // throws first.
        if (playListElement != null) {
            return playListElement.getSubtitle();
        }

        return null;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone makes the pager rebuild all pages on notifyDataSetChanged,
        // so a new set of lists is shown even when positions shift.
        return POSITION_NONE;
    }

    public PlayListElement getPlayList(int position) {
        try {
            // Out-of-range positions are caught and give null instead of throwing.
            return shownPlayLists.get(position);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Page position of the shown list; -1 when no name matches, and a null name matches a null
     * list name.
     */
    public int indexOfPlayList(String playListName) {
        for (int i = 0; i < shownPlayLists.size(); i++) {
            if (TextUtils.equals(shownPlayLists.get(i).getName(), playListName)) {
                return i;
            }
        }

        return -1;
    }

    public void refreshAll() {
        for (ChannelPageFragment fragment : fragments) {
            fragment.notifyAdapterChanged();
        }
    }

    /**
     * Matching fragments scroll to their current item; their adapters are not notified.
     */
    public void refreshByIds(String... groupIds) {
        for (ChannelPageFragment fragment : fragments) {
            for (String groupId : groupIds) {
                if (TextUtils.equals(groupId, fragment.getChannelId())) {
                    // There is no break, so a fragment is scrolled once for each time its id
                    // appears in groupIds.
                    fragment.scrollToCurrentItem();
                }
            }
        }
    }

    public void setUiMode(PlayListUiMode mode) {
        for (ChannelPageFragment fragment : fragments) {
            fragment.setUiMode(mode);
        }
    }

    public void reloadAll() {
        for (ChannelPageFragment fragment : fragments) {
            fragment.loadPlayList();
        }
    }

    public void reloadByIds(String... groupIds) {
        for (ChannelPageFragment fragment : fragments) {
            for (String groupId : groupIds) {
                if (TextUtils.equals(groupId, fragment.getChannelId())) {
                    // As in refreshByIds, an id repeated in groupIds reloads the fragment more
                    // than once.
                    fragment.loadPlayList();
                }
            }
        }
    }

    public void setFragmentItems(String groupId, List<PlayListItemHolder> items) {
        for (ChannelPageFragment fragment : fragments) {
            // Only the first fragment whose channel id matches gets the items.
            if (TextUtils.equals(groupId, fragment.getChannelId())) {
                fragment.setItems(items);
                break;
            }
        }
    }
}
