/*
 * Builds the display state for one playlist row: only the manager's current item is marked
 * selected, and progress and play state are filled only when the playback track has the same id.
 */
package com.nhn.android.music.playlist;

import android.text.TextUtils;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.ProgressCalculator;
import com.nhn.android.music.playlist.ui.PlayListItemState;

public class PlayListStateFactory {
    public static PlayListItemState createItemState(long itemId) {
        PlayListItemState itemState = new PlayListItemState();
        PlayListItem item = PlayListManager.getCurrentPlayListItem();

        if (item == null) {
            return itemState;
        }

        if (item.getItemId() == itemId) {
            itemState.setSelected(true);

            Track track = PlaybackControl.getCurrentTrack();

            if (track != null && TextUtils.equals(item.getTrackId(), track.getId())) {
                long progress = PlaybackControl.getProgress();
                // Progress becomes permille of the duration, 0 when there is none yet, and
                // buffering becomes percent; the play state is 1 when prepared, 2 when buffering,
                // otherwise left at its default.
                itemState.setProgress(progress > 0 ? ProgressCalculator.toPermille(progress, PlaybackControl.getDuration()) : 0);
                itemState.setSecondaryProgress(ProgressCalculator.toPercent(PlaybackControl.getBufferedPercent()));

                if (PlaybackControl.isPrepared()) {
                    itemState.setPlayState(1);
                } else if (PlaybackControl.isBuffering()) {
                    itemState.setPlayState(2);
                }
            }
        }

        return itemState;
    }
}
