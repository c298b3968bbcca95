/*
 * Mutable snapshot of one row's playback display, read by PlayListItemDataBinder.bindPlayState:
 * whether the row is selected, a play state code that chooses how progress and the equalizer show,
 * and primary and secondary progress.
 */
package com.nhn.android.music.playlist.ui;

public class PlayListItemState {
    /**
     * Backs isSelected and setSelected; false by default, so a fresh state hides progress and the
     * equalizer.
     */
    private boolean playing;

    private int playState = 0;

    private int progress;

    private int secondaryProgress;

    public boolean isSelected() {
        return playing;
    }

    public void setSelected(boolean playing) {
        this.playing = playing;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSecondaryProgress() {
        return secondaryProgress;
    }

    public void setSecondaryProgress(int secondaryProgress) {
        this.secondaryProgress = secondaryProgress;
    }
}
