/*
 * Screen-level view contract for the play list: title, current track, progress, item state,
 * loading, refresh, equalizer changes and UI mode.
 */
package com.nhn.android.music.playlist.ui;

import com.nhn.android.music.model.entry.Track;

public interface PlayListScreenView {
    void setTitle(String title);

    void setTrack(Track track);

    void setProgressValues(int position, int duration);

    void showPlaylist();

    void setItemState(int index, int state, int index2);

    void hideLoading();

    boolean isLoaded();

    void refresh();

    void onEqualizerChanged();

    PlayListUiMode getUiMode();
}
