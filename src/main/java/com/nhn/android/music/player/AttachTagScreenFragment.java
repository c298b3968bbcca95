/*
 * Adapts the shared tag-attaching screen to the player's screen-panel contract. The host registers
 * a listener, and a track change re-evaluates the result panel's visibility. A close request asks
 * that listener to switch back to the album screen. The other playback, shuffle and repeat
 * callbacks do nothing here.
 */
package com.nhn.android.music.player;

import android.support.v4.app.Fragment;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.tag.ui.AbsAttachTagFragment;

public class AttachTagScreenFragment extends AbsAttachTagFragment implements IMusicPlayerScreenPanel {
    private ScreenPanelListener listener;

    @Override
    public void setListener(ScreenPanelListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onTrackChanged(Track track) {
        updateResultPanelVisibility();
    }

    /**
     * If no listener is registered, the close request is dropped silently; clearListener sets the
     * field to null, so this check is what keeps a detached panel from throwing.
     */
    @Override
    protected void onCloseRequested() {
        if (listener != null) {
            listener.onScreenModeRequested(IMusicPlayerScreenPanel.ScreenMode.ALBUM);
        }
    }

    @Override
    public void onPlaybackPositionChanged(int position, int duration, int bufferingPercent) {
    }

    @Override
    public void onPlaybackPrepared() {

    }

    @Override
    protected void onTagAttached() {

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

    @Override
    public Fragment asFragment() {
        return this;
    }
}
