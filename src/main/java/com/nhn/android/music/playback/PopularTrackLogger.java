/*
 * Sends played tracks to PopularTrackManager, guarded by the sentPopularTrack flag that each
 * playback start clears. onTrialTimeout2 records the track on its first call after a start and
 * sets the flag. onPlaybackCompleted records a non-preview item only while the flag is still
 * clear. The other registry methods do nothing.
 */
package com.nhn.android.music.playback;

import com.nhn.android.music.mymusic.PopularTrackManager;
import com.nhn.android.music.playback.log.PlaybackLog;
import com.nhn.android.music.playback.log.PlaybackLogRegistry;
import com.nhn.android.music.playback.multitracker.PlayableType;

public class PopularTrackLogger implements PlaybackLogRegistry {
    private static final String TAG = "ap";

    /**
     * Cleared by onPlaybackStarted and set only by onTrialTimeout2; completion and clearAll leave
     * it as it is.
     */
    private boolean sentPopularTrack;

    @Override
    public void onPlaybackStarted(PlaybackStatus status) {
        sentPopularTrack = false;
    }

    @Override
    public void onTrialTimeout2(PlaybackStatus status) {
        // Only the first call after onPlaybackStarted records the track. Later calls return here
        // until the next start resets the flag.
        if (sentPopularTrack) {
            return;
        }
        sentPopularTrack = true;

        // Fully qualified because the imported PlaybackLog is a different class from this
        // diagnostics logger.
        if (com.nhn.android.music.utils.diagnostics.PlaybackLog.isEnabled()) {
            com.nhn.android.music.utils.diagnostics.PlaybackLog.info(TAG, "## onSendMyPopularTrackDB() : " + status);
        }
        PopularTrackManager.addPopularTrack(status.getTrack());
    }

    @Override
    public void onPlaybackCompleted(PlaybackStatus status) {
        if (com.nhn.android.music.utils.diagnostics.PlaybackLog.isEnabled()) {
            com.nhn.android.music.utils.diagnostics.PlaybackLog.info(TAG, "## onPlaybackCompletion() : " + status);
        }

        // Without an item there is no preview flag to check, so nothing is recorded.
        MediaSource mediaSource = status.getPlaybackItem();
        if (mediaSource == null) {
            return;
        }
        // On completion, only non-streaming items are recorded, and only if onTrialTimeout2
        // has not already recorded this playback.
        if (!mediaSource.isPreview() && !sentPopularTrack) {
            PopularTrackManager.addPopularTrack(status.getTrack());
        }

    }

    @Override
    public void clearAll() {
        // No pending logs are kept, so clearing, registering and cancelling have nothing to act
        // on.
        return;
    }

    @Override
    public void register(PlaybackLog playbackLog) {

    }

    @Override
    public void cancel(PlayableType playableType, String id) {
    }
}
