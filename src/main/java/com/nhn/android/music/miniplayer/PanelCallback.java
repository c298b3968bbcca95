/*
 * Callback a host supplies so the mini player can open its playlist.
 */
package com.nhn.android.music.miniplayer;

public interface PanelCallback {
    void onPlayListClicked();
}
