package com.nhn.android.music.player;

import com.nhn.android.music.model.entry.Track;

/**
 * Callbacks for player screen panel visibility, playback state, track and screen mode changes.
 */
public interface ScreenPanelListener {
    void onShow();

    void onPlay();

    void onPause();

    void onStop();

    void onHide();

    void onTrackChanged(Track track);

    void onScreenModeChanged(IMusicPlayerScreenPanel.ScreenMode screenMode);
}
