/*
 * Three callbacks without arguments, one for each header button a listener handles.
 */
package com.nhn.android.music.view.component;

/**
 * Buttons of a TrackListView header: listen all, select all and the header's select button.
 */
public interface HeaderButtonListener {
    void onListenClicked();

    void onSelectClicked();

    void onHeaderSelectClicked();
}
