/*
 * A placeholder panel for the album mode: it shows an empty FrameLayout, keeps whatever listener
 * it is given and ignores every playback event, so in this mode the holder stays blank under the
 * host's own album views.
 */
package com.nhn.android.music.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nhn.android.music.model.entry.Track;

/**
 * Panel of the ALBUM mode. The album pager, title and controls of that mode belong to
 * MusicPlayerFragment itself, so this panel only keeps the screen holder clear for them.
 */
public class AlbumScreenFragment extends Fragment implements IMusicPlayerScreenPanel {

    private ScreenPanelListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new empty layout each time the view is created, with nothing to bind or to release.
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public void setListener(ScreenPanelListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearListener() {
        listener = null;
    }

    /**
     * These and the event methods below are left empty, because the blank panel has nothing to
     * update.
     */
    @Override
    public void onTrackChanged(Track track) {
    }

    @Override
    public void onPlaybackPositionChanged(int position, int duration, int bufferingPercent) {
    }

    @Override
    public void onPlaybackPrepared() {
    }

    @Override
    public void onPlaybackStarted() {
    }

    @Override
    public void onPlaybackReleased() {
    }

    @Override
    public void onPlaybackCompleted() {
    }

    @Override
    public void onShuffleChanged() {
    }

    @Override
    public void onRepeatChanged() {
    }
}
