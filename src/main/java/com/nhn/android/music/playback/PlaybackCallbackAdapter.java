/*
 * Turns playlist and channel events into a single refreshState call. Clear, focus change, type
 * change, reorder, track removal and filter change trigger it. Channel init, playlist update and
 * track addition do not. refreshState is empty here, so a subclass can override it.
 */
package com.nhn.android.music.playback;

import com.nhn.android.music.PlaylistChangeListener;

class PlaybackCallbackAdapter implements PlaylistChangeListener {
    @Override
    public void onPlaylistCleared() {
        refreshState();
    }

    @Override
    public void onChannelInitialized() {
    }

    @Override
    public void onChannelFocusChanged() {
        refreshState();
    }

    @Override
    public void onChannelTypeChanged() {
        refreshState();
    }

    @Override
    public void onPlaylistReordered() {
        refreshState();
    }

    @Override
    public void onPlaylistUpdated() {
    }

    @Override
    public void onPlaylistTrackAdded() {
    }

    @Override
    public void onPlaylistTrackRemoved() {
        refreshState();
    }

    @Override
    public void onPlaylistFilterChanged() {
        refreshState();
    }

    public void refreshState() {
    }
}
