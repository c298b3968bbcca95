/*
 * Collects the arguments for a StreamingPlayer, so callers set only the optional values they need
 * and then call build. The constructor enforces the three required values. The optional values
 * start at null or false, except bitrate, which defaults to BITRATE_UNDEFINED.
 */
package com.nhn.android.music.playback.multitracker;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.StreamingBitrate;

/**
 * Builder for {@link StreamingPlayer}
 *
 */
public class PlayerBuilder {

    private PlayableType type;

    private Track track;

    private String sourcePath;

    private StreamingBitrate sourceBitrate;

    private StreamingBitrate bitrate;

    private boolean previewOnly;

    private String streamUrl;

    private boolean cacheable;

    private String cacheKey;

    /**
     * Each required argument is checked in turn; a null throws IllegalArgumentException naming it,
     * before any later field is set.
     */
    public PlayerBuilder(PlayableType type, Track track, String sourcePath) {
        if (type == null) {
            throw new IllegalArgumentException("type can't be null");
        }
        this.type = type;

        if (track == null) {
            throw new IllegalArgumentException("track can't be null");
        }
        this.track = track;

        if (sourcePath == null) {
            throw new IllegalArgumentException("sourcePath can't be null");
        }
        this.sourcePath = sourcePath;

        this.bitrate = StreamingBitrate.BITRATE_UNDEFINED;
        this.previewOnly = false;
    }

    /**
     * Each setter stores the value as given, null included, and returns this for chaining.
     */
    public PlayerBuilder setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
        return this;
    }

    public PlayerBuilder setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public PlayerBuilder setSourceBitrate(StreamingBitrate streamingBitrate) {
        this.sourceBitrate = streamingBitrate;
        return this;
    }

    public PlayerBuilder setBitrate(StreamingBitrate bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public PlayerBuilder setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public PlayerBuilder setPreviewOnly(boolean previewOnly) {
        this.previewOnly = previewOnly;
        return this;
    }

    /**
     * Every call creates a new player from the current values, so one builder can produce several
     * players; sourceBitrate, streamUrl and cacheKey stay null if they were never set.
     */
    public StreamingPlayer build() {

        return new StreamingPlayer(type, track, sourcePath, streamUrl, sourceBitrate, bitrate,
                cacheable, previewOnly, cacheKey);
    }
}
