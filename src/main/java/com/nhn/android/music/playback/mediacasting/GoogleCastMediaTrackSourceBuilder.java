/*
 * Collects the fields for a GoogleCastMediaTrackSource through chained setters that each return
 * the same builder, and passes itself to the source constructor in build. Fields are
 * package-private so that constructor reads them directly, and unset fields stay null or false.
 * build can be called repeatedly, and each call yields a new source from the current field values.
 */
package com.nhn.android.music.playback.mediacasting;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.VideoMetadata;
import com.nhn.android.music.playback.multitracker.PlayableType;

import org.json.JSONObject;

public class GoogleCastMediaTrackSourceBuilder {
    Track track;
    PlayableType playableType;
    String sourcePath;
    JSONObject customData;
    boolean oneMinuteLimited;
    VideoMetadata videoMetadata;
    boolean cacheable;
    /**
     * Set only through setCacheKey; toBuilder does not copy it, so a derived source has a null key
     * unless it is set again.
     */
    String cacheKey;

    public GoogleCastMediaTrackSourceBuilder setTrack(Track track) {
        this.track = track;
        return this;
    }

    public GoogleCastMediaTrackSourceBuilder setPlayableType(PlayableType playableType) {
        this.playableType = playableType;
        return this;
    }

    public GoogleCastMediaTrackSourceBuilder setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
        return this;
    }

    public GoogleCastMediaTrackSourceBuilder setCustomData(JSONObject customData) {
        this.customData = customData;
        return this;
    }

    public GoogleCastMediaTrackSourceBuilder setOneMinuteLimited(boolean oneMinuteLimited) {
        this.oneMinuteLimited = oneMinuteLimited;
        return this;
    }

    public GoogleCastMediaTrackSourceBuilder setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public GoogleCastMediaTrackSourceBuilder setVideoMetadata(VideoMetadata videoMetadata) {
        this.videoMetadata = videoMetadata;
        return this;
    }

    public GoogleCastMediaTrackSourceBuilder setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public GoogleCastMediaTrackSource build() {
        // Play mode is not part of the builder; the new source reads it from preferences.
        return new GoogleCastMediaTrackSource(this);
    }

}
