/*
 * Immutable audio source for casting: it copies the six fields of an AudioCastSourceBuilder once,
 * at construction, and answers the CastSource queries from them. Title, artist and id come from
 * the wrapped Track. Its media type is always AUDIO, and it always reports itself active.
 */
package com.nhn.android.music.playback.mediacasting;

import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.multitracker.PlayableType;

/**
 * 오디오 캐스팅을 위한 소스 객체.
 */
public class AudioCastSource extends CastSource {

    private final PlayableType playableType;

    private final Track track;

    private final MediaCastingMediaData mediaData;

    private final boolean oneMinuteLimited;

    private final boolean cacheable;

    private final String cacheKey;

    /**
     * Reads the builder's package-private fields directly, so later setter calls on the same
     * builder do not change this instance. Any builder field left unset arrives here as null or
     * false.
     */
    public AudioCastSource(AudioCastSourceBuilder builder) {
        playableType = builder.playableType;
        track = builder.track;
        mediaData = builder.mediaData;
        oneMinuteLimited = builder.oneMinuteLimited;
        cacheable = builder.cacheable;
        cacheKey = builder.cacheKey;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.AUDIO;
    }

    @Override
    public PlayableType getPlayableType() {
        return playableType;
    }

    @Override
    public Track getTrack() {
        return track;
    }

    /**
     * Track must be non-null here and in getTitle and getArtistName, or these calls throw
     * NullPointerException.
     */
    @Override
    public String getTrackId() {
        return track.getId();
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public MediaCastingMediaData getMediaData() {
        return mediaData;
    }

    @Override
    public String getTitle() {
        return track.getTrackTitle();
    }

    @Override
    public String getArtistName() {
        return track.getArtistsName();
    }

    /**
     * A one-minute-limited track is reported as a preview.
     */
    @Override
    public boolean isPreview() {
        return oneMinuteLimited;
    }

    @Override
    public boolean isCacheable() {
        return cacheable;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public String toString() {
        return "MediaCastingAudioSource{"
                + "track=" + track
                + ", type=" + playableType
                + ", isOneMinuteLimited=" + oneMinuteLimited
                + "}";
    }

}
