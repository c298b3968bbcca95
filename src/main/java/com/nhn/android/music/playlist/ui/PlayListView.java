/*
 * Fragments call these on their host to report scroll position, checked counts and the current
 * track, and to ask the host to show the list or clear checks.
 */
package com.nhn.android.music.playlist.ui;

import com.nhn.android.music.model.entry.Track;

/**
 * Host of the playlist fragments (the playlist activities); the fragments report their list state
 * and hand on the actions the host carries out.
 */
public interface PlayListView {

    /**
     * Reports the first visible row, its top offset and the scroll threshold of the list.
     */
    void setItemState(int firstVisibleItem, int top, int threshold);

    void setProgressValues(int checkedCount, int totalCount);

    void showPlaylist();

    void onEqualizerChanged();

    void uncheckAllCheckBox();

    void hideLoading();

    /**
     * Lets a fragment ask whether the host has finished loading.
     */
    boolean isLoaded();

    void setTrack(Track track);

    PlayListUiMode getUiMode();
}
