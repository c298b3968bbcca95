/*
 * Translates ExoPlayer event callbacks into state changes on the owning ExoPlayerWrapper. Only
 * player-state changes and errors are acted on, and the other callbacks are empty. A ready report
 * moves the owner to STARTED when play is requested, or from PREPARE to PREPARED with a ready
 * notice otherwise. The ended state gives PLAYBACK_COMPLETED, and errors give ERROR with a
 * message.
 */
package com.nhn.android.music.playback.multitracker;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;

final class ExoPlayerListener implements Player.EventListener {

    /**
     * The wrapper whose state these callbacks read and write; it creates this listener with itself
     * and attaches it to its player.
     */
    final ExoPlayerWrapper owner;

    ExoPlayerListener(ExoPlayerWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering and idle reports match no case, so the owner keeps its last state.
        switch (playbackState) {
            case Player.STATE_READY: {
                if (playWhenReady) {
                    owner.setState(MediaPlayerState.STARTED);
                } else if (owner.state == MediaPlayerState.PREPARE) {
                    owner.setState(MediaPlayerState.PREPARED);
                    owner.onPrepared();
                }
                break;
            }

            case Player.STATE_ENDED: {
                owner.setState(MediaPlayerState.PLAYBACK_COMPLETED);
                break;
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        String what;
        // The message comes from the cause that matches the error type; any other type falls back
        // to the exception's own string.
        switch (error.type) {
            case ExoPlaybackException.TYPE_RENDERER:
                what = error.getRendererException().getMessage();
                break;
            case ExoPlaybackException.TYPE_SOURCE:
                what = error.getSourceException().getMessage();
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                what = error.getUnexpectedException().getMessage();
                break;
            default:
                what = "Unknown: " + error;
                break;
        }
        owner.updateState(MediaPlayerState.ERROR, what);
        PlaybackLog.debug("PLAYABLE_MP_OP", "ExoPlayer error: what=" + what);
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPositionDiscontinuity(int timelineChangeReason) {

    }
}
