/*
 * Cast source for a video, built directly from a play type, an id and required media data. Title,
 * artist and URL come from the media data, and the given id is returned as the track id. It has no
 * Track or cache key, and it always reports itself inactive, not a preview and not cacheable.
 */
package com.nhn.android.music.playback.mediacasting;

import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.multitracker.PlayableType;

public class VideoCastSource extends CastSource {

    private final PlayableType playableType;

    private final String sourceId;

    private final MediaCastingMediaData mediaData;

    public VideoCastSource(PlayableType playableType, String sourceId, MediaCastingMediaData mediaData) {
        // Rejecting null here lets getTitle, getArtistName and toString use mediaData without
        // checks.
        if (null == mediaData) {
            throw new IllegalArgumentException("mediaData == null");
        }
        this.playableType = playableType;
        this.sourceId = sourceId;
        this.mediaData = mediaData;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.VIDEO;
    }

    @Override
    public PlayableType getPlayableType() {
        return playableType;
    }

    @Override
    public String getTrackId() {
        return sourceId;
    }

    @Override
    public MediaCastingMediaData getMediaData() {
        return mediaData;
    }

    @Override
    public String getTitle() {
        return mediaData.GetTitle();
    }

    @Override
    public String getArtistName() {
        return mediaData.GetArtist();
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isPreview() {
        return false;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    /**
     * Callers must handle the null Track and null cache key that a video source returns.
     */
    @Override
    public Track getTrack() {
        return null;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public String toString() {
        return "MediaCastingSource{" + mediaData.GetURL() + "}";
    }

}
