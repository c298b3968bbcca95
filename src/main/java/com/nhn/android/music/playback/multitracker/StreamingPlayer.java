/*
 * Adds to the base player the streaming details a builder supplies, plus sanity checks on how
 * playback ended. It records the construction time, whether seekTo was called and the last
 * positive position. checkIllegalDuration compares these with the reported duration and decides
 * whether to raise an error through the event listener. For previews, position and duration are
 * capped at 60 seconds, matching the clipped source.
 */
package com.nhn.android.music.playback.multitracker;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.StreamingBitrate;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;

/**
 * Player for one streamed track; its checks rely on the overridden getters, so getPlaybackPosition and
 * getDuration are capped for previews.
 */
public class StreamingPlayer extends AbstractNaverPlayer {

    private final boolean previewOnly;

    private final StreamingBitrate sourceBitrate;

    private final StreamingBitrate bitrate;

    private final String streamUrl;

    private final boolean cacheable;

    private final String cacheKey;

    /**
     * Never reset after construction, so the elapsed-time checks always measure from object
     * creation.
     */
    private long startTime;

    /**
     * Set by seekTo and cleared by replay; while it is set, the unseeked elapsed-time check in
     * checkIllegalDuration is skipped.
     */
    private boolean seeked;

    /**
     * Last positive position seen by getPlaybackPosition; getCurrentPosition uses it to cover a
     * drop to zero.
     */
    private int peakPosition;

    StreamingPlayer(PlayableType type, Track track, String sourcePath, String streamUrl,
            StreamingBitrate sourceBitrate, StreamingBitrate bitrate, boolean cacheable, boolean previewOnly,
            String cacheKey) {
        super(type, track, sourcePath);
        this.streamUrl = streamUrl;
        this.previewOnly = previewOnly;
        this.sourceBitrate = sourceBitrate;
        this.bitrate = bitrate;
        this.cacheable = cacheable;
        this.cacheKey = cacheKey;
        // Start time is taken at construction and is the baseline for the elapsed-time check in
        // checkIllegalDuration().
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void replay() {
        super.replay();
        // super.replay seeks the engine directly rather than through this.seekTo, so clearing the
        // flag afterwards makes the restart count as unseeked.
        seeked = false;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    @Override
    public boolean isPreview() {
        return previewOnly;
    }

    @Override
    public boolean isCacheable() {
        return cacheable;
    }

    public StreamingBitrate getSourceBitrate() {
        return sourceBitrate;
    }

    @Override
    public StreamingBitrate getStreamingBitrate() {
        return bitrate;
    }

    /**
     * The checks run in order, and the first match returns the listener's onError result; with no
     * listener, nothing is checked and false is returned.
     */
    @Override
    public boolean checkIllegalDuration() {
        PlayerEventListener l = getListener();
        if (l == null) {
            return false;
        }


        // An ERROR state is reported with code -2 for every playable type.
        if (getState() == MediaPlayerState.ERROR) {
            String errorMessage ="["+ getTrackId() + ":" + getTrackTitle() + "] Illegal onPlaybackCompletion() callback : MediaPlayerState.ERROR";
            PlaybackLog.warn("NaverMediaPlayer",errorMessage);
            return l.onError(this, -2, errorMessage);
        }

        // The remaining checks apply only to NAVER_MUSIC_STREAMING; other types fall through to
        // false.
        if (getPlayableType() == PlayableType.NAVER_MUSIC_STREAMING) {
            int position = getPlaybackPosition();
            int duration = getDuration();
            int bufferEndPosition = getBufferPercent();
            long timeDiff = System.currentTimeMillis() - startTime;

            // An elapsed time of zero or less gives code -4.
            if (timeDiff <= 0) {
                String errorMessage = "["+ getTrackId() + ":" + getTrackTitle() + "] Illegal duration without seekTo : [duration_" + duration + "_diff_" + timeDiff;
                PlaybackLog.warn("NaverMediaPlayer", errorMessage);
                return l.onError(this, -4, errorMessage);
            }

            // A duration of one second or less while the playlist repeat mode is nonzero gives
            // code -5.
            if (duration <= 1000 && PlayListManager.getRepeatMode() != 0) {
                String errorMessage = "["+ getTrackId() + ":" + getTrackTitle() + "] Illegal duration without seekTo : [position_" + position + "_duration_" + duration;
                PlaybackLog.warn("NaverMediaPlayer",errorMessage);

                return l.onError(this, -5, errorMessage);
            }

            // Without a seek, finishing more than 10 seconds before the track's duration has
            // elapsed gives -3; e.g. a duration of 240000 with 30000 ms elapsed differs by 210000.
            if (seeked == false && timeDiff < duration && Math.abs(duration - timeDiff) > 10000) {
                String errorMessage = "["+ getTrackId() + ":" + getTrackTitle() + "] Illegal duration without seekTo : [duration_" + duration + "_elapsedTime_" + timeDiff + "_position_" + position + "_buffering_" + bufferEndPosition;
                PlaybackLog.warn("NaverMediaPlayer",errorMessage);

                return l.onError(this, -3, errorMessage);
            }

            // A position past one second that is still at least 10 seconds short of the duration
            // gives -1; e.g. position 50000 against duration 240000.
            if (position > 1000 && position + 10000 <= duration) {
                String errorMessage = "[" + getTrackId() + ":" + getTrackTitle() + "] Illegal duration : [position_" + position + "_duration_" + duration + "_buffering_" + bufferEndPosition + "_useSeekTo_" + seeked;
                PlaybackLog.warn("NaverMediaPlayer",errorMessage);

                return l.onError(this, -1, errorMessage);
            }
        }

        return false;
    }

    /**
     * @return duration in milliseconds; capped at 60 seconds for preview playback
     */
    @Override
    public int getDuration() {
        int duration = super.getDuration();
        // 60 * 1000 ms matches the 60-second clip that the base player applies to previews.
        if (previewOnly && duration > 60 * 1000) {
            return 60 * 1000;
        }
        return duration;
    }

    @Override
    public int getPlaybackPosition() {
        int duration = super.getPlaybackPosition();
        // A capped value returns before peakPosition is updated, so peakPosition keeps the last
        // uncapped positive position.
        if (previewOnly && duration > 60 * 1000) {
            return 60 * 1000;
        }

        // Any positive value replaces the stored one, so it can go down after a seek back.
        if (duration > 0) {
            this.peakPosition = duration;
        }
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        // peakPosition is read before getPlaybackPosition runs; e.g. a stored 30000 and a current
        // 0 return 30000.
        return Math.max(peakPosition, getPlaybackPosition());
    }

    @Override
    public void seekTo(int msec) {
        super.seekTo(msec);
        seeked = true;
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public boolean isActive() {
        // Active only before release, and only while the engine is in a state other than NOT_INIT
        // or END.
        if (!super.isActive()) {
            return false;
        } else {
            return hasValidState();
        }
    }

    @Override
    public String toString() {
        final Track track = getTrack();

        return new StringBuilder()
                .append("NaverStreamingPlayer(")
                .append("type=").append(getPlayableType())
                .append(", track=").append(TrackUtils.toLogString(track))
                .append(", state=").append(getState())
                .append(", timeStamp=").append(startTime)
                .append(")")
                .toString()
                ;
    }
}
