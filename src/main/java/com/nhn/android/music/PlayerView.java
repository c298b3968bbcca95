/*
 * Player screen contract: show a tab or a track, refresh, toggle loading, and receive selection
 * callbacks.
 */
package com.nhn.android.music;

import com.nhn.android.music.model.entry.Track;

public interface PlayerView extends SelectionListener {

    void showTab(int tabId);

    void showTrack(Track track);

    void refresh();

    void setLoading(final boolean loading);

}
