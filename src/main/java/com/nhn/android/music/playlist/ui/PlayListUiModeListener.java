/*
 * Extends the playlist host contract with a single call that sets the page title.
 */
package com.nhn.android.music.playlist.ui;

/**
 * Host of the channel pages; besides the playlist host calls it takes the channel title.
 */
public interface PlayListUiModeListener extends PlayListView {

    void setTitle(String title);
}
