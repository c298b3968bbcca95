package com.nhn.android.music.player;

import com.nhn.android.music.model.entry.Track;

/**
 * Requests a screen panel makes to the player: the playback buttons, a screen mode, and the track
 * whose album art the background follows.
 */
public interface ScreenPanelListener {
    void onPlayPauseClicked();

    void onNextClicked();

    void onPrevClicked();

    void onShuffleClicked();

    void onRepeatClicked();

    void onScreenModeRequested(IMusicPlayerScreenPanel.ScreenMode screenMode);

    void onAlbumArtChanged(Track track);
}
