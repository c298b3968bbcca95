/*
 * The contract between the player screen and the panel fragments it swaps in, one panel for each
 * screen mode.
 */
package com.nhn.android.music.player;

import android.support.v4.app.Fragment;

import com.nhn.android.music.model.entry.Track;

/**
 * A screen MusicPlayerFragment shows in its screen holder for one ScreenMode. The host forwards
 * playback events to the panel shown; a panel asks the host to change screens through its
 * ScreenPanelListener.
 */
public interface IMusicPlayerScreenPanel {

    enum ScreenMode {
        UNDEFINED, EMPTY, ALBUM, LYRICS, ATTACH_TAG
    }

    /**
     * Gives the host the Fragment it shows in its screen holder; AlbumScreenFragment returns
     * itself.
     */
    Fragment asFragment();

    void setListener(ScreenPanelListener listener);

    /**
     * Drops the listener, so the panel no longer calls back into the host; AlbumScreenFragment
     * sets it to null.
     */
    void clearListener();

    void onTrackChanged(Track track);

    void onPlaybackPositionChanged(int position, int duration, int bufferingPercent);

    void onPlaybackPrepared();

    void onPlaybackStarted();

    void onPlaybackReleased();

    void onPlaybackCompleted();

    void onShuffleChanged();

    void onRepeatChanged();
}
