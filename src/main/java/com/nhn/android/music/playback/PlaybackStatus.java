/*
 * Groups the queries other code makes about the current item: timing, buffering, stream bitrate,
 * track and playable type. The interface holds no state; every answer comes from the implementing
 * class.
 */
package com.nhn.android.music.playback;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.multitracker.PlayableType;

/**
 * Read-only view of the player state; replay is the only mutating member.
 */
public interface PlaybackStatus {

    int getCurrentPosition();

    int getPlaybackPosition();

    int getDuration();

    boolean isPlaybackActive();

    int getBufferPercent();

    MediaSource getPlaybackItem();

    StreamingBitrate getStreamingBitrate();

    Track getTrack();

    PlayableType getPlayableType();

    boolean isPaused();

    boolean isReplayable();

    boolean checkIllegalDuration();

    void replay();
}
