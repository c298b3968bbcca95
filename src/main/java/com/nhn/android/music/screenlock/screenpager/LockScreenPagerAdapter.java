/*
 * Builds a lock-screen fragment for each position from an ordered list of LockScreenPage values,
 * creating a fresh playlist, music player, radio player or empty fragment through
 * FragmentStatePagerAdapter. Callers set the order with setPages, then look up a page by position
 * or a position by page. Because getItemPosition always returns POSITION_NONE, each
 * notifyDataSetChanged rebuilds every page, so a new order takes effect.
 */
package com.nhn.android.music.screenlock.screenpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nhn.android.music.screenlock.LockScreenEmpty;
import com.nhn.android.music.screenlock.LockScreenMusicPlayerFragment;
import com.nhn.android.music.screenlock.LockScreenPage;
import com.nhn.android.music.screenlock.LockScreenPlaylistFragment;
import com.nhn.android.music.screenlock.LockScreenRadioPlayerFragment;

import java.util.ArrayList;
import java.util.List;

public class LockScreenPagerAdapter extends FragmentStatePagerAdapter {

    private List<LockScreenPage> pages = new ArrayList<>();

    public LockScreenPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Returns -1, from indexOf, when the matching player page is not in the list.
     */
    public int getPlayerPosition(boolean isRadio) {
        if (isRadio) {
            return getPosition(LockScreenPage.RADIO_PLAYER);
        } else {
            return getPosition(LockScreenPage.PLAYER);
        }
    }

    public int getPosition(LockScreenPage page) {
        return pages.indexOf(page);
    }

    public LockScreenPage getPage(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from the list.
        return pages.get(position);
    }

    public void setPages(List<LockScreenPage> pageList) {
        synchronized (this) {
            // The list is refilled in place under the adapter's lock. The pager only sees the new
            // count after notifyDataSetChanged is called.
            pages.clear();
            pages.addAll(pageList);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        switch (pages.get(position)) {
            case PLAYLIST:
                return LockScreenPlaylistFragment.newInstance();
            case PLAYER:
                return LockScreenMusicPlayerFragment.newInstance();
            case RADIO_PLAYER:
                return LockScreenRadioPlayerFragment.newInstance();
            // Any page value not listed above gets the empty fragment.
            default:
                return LockScreenEmpty.newInstance();
        }
    }
}
