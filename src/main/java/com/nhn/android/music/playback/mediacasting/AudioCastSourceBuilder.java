/*
 * Fluent builder for AudioCastSource: each setter stores one value and returns the same builder so
 * calls can be chained, and build passes the builder itself to the AudioCastSource constructor.
 */
package com.nhn.android.music.playback.mediacasting;

import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.multitracker.PlayableType;

public class AudioCastSourceBuilder {

    /**
     * These fields are package-private so the AudioCastSource constructor can read them; any field
     * left unset stays null or false.
     */
    PlayableType playableType;
    Track track;
    MediaCastingMediaData mediaData;
    boolean oneMinuteLimited;
    boolean cacheable;
    String cacheKey;

    public AudioCastSourceBuilder setTrack(Track track) {
        this.track = track;
        return this;
    }

    public AudioCastSourceBuilder setPlayableType(PlayableType playableType) {
        this.playableType = playableType;
        return this;
    }

    public AudioCastSourceBuilder setMediaData(MediaCastingMediaData mediaData) {
        this.mediaData = mediaData;
        return this;
    }

    public AudioCastSourceBuilder setOneMinuteLimited(boolean oneMinuteLimited) {
        this.oneMinuteLimited = oneMinuteLimited;
        return this;
    }

    public AudioCastSourceBuilder setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public AudioCastSourceBuilder setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    /**
     * Each call makes a new source from the current field values, so one builder can produce
     * several sources.
     */
    public AudioCastSource build() {
        return new AudioCastSource(this);
    }

}
