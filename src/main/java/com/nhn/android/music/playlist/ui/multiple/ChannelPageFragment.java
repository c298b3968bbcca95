/*
 * Abstract base for each page of the channel pager, declaring the calls the pager makes on a page.
 * A page names its channel, fills and reloads its list, refreshes and scrolls to the playing row,
 * and switches its UI and choice modes. No behaviour is defined here; each subclass supplies it
 * all.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.support.v4.app.Fragment;

import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.ui.PlayListUiMode;

import java.util.List;

/**
 * One page of the channel pager: the list of a single playlist channel.
 */
public abstract class ChannelPageFragment extends Fragment {

    public abstract String getChannelId();

    public abstract void setItems(List<PlayListItemHolder> items);

    public abstract void loadPlayList();

    public abstract void notifyAdapterChanged();

    public abstract void scrollToCurrentItem();

    public abstract void ensureCurrentVisible();

    public abstract void showPlaylistView();

    public abstract void updatePlayingItem(int networkStatus, int repeat, int timelineIndicatorId);

    public abstract void setUiMode(PlayListUiMode uiMode);

    /**
     * Turns row choice on or off; isChoiceMode reports the resulting state.
     */
    public abstract void setChoiceEnabled(boolean enabled);

    public abstract boolean isChoiceMode();

    /**
     * Returns true when the page consumed the back key.
     */
    public abstract boolean onBackPressed();
}
