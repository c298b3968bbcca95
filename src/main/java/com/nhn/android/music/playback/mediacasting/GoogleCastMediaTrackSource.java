/*
 * Holds one Track-based audio or video item as a cast media source, built from
 * GoogleCastMediaTrackSourceBuilder, and turns it into a Cast MediaInfo for the receiver. The play
 * mode is its only mutable field: it starts from the cast play-mode preference at construction and
 * is overwritten by the playback controller before each load. Whether the item counts as video
 * depends only on whether video metadata is present, which drives both getMediaType and the
 * content type in buildMediaInfo. toBuilder lets callers derive a variant, such as a copy that
 * carries a video URL and metadata.
 */
package com.nhn.android.music.playback.mediacasting;

import android.support.annotation.NonNull;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.VideoMetadata;
import com.nhn.android.music.playback.MediaSource;
import com.nhn.android.music.playback.multitracker.PlayableType;

import org.json.JSONObject;

public class GoogleCastMediaTrackSource implements MediaSource<MediaInfo> {

    private Track track;
    private PlayableType playableType;
    private String sourcePath;
    private JSONObject customData;
    private GoogleCastReceiverPlayMode playMode;
    private VideoMetadata videoMetadata;
    private boolean oneMinuteLimited;
    private boolean cacheable;
    private String cacheKey;

    public GoogleCastMediaTrackSource(GoogleCastMediaTrackSourceBuilder builder) {
        this.playableType = builder.playableType;
        this.track = builder.track;
        this.sourcePath = builder.sourcePath;
        this.customData = builder.customData;
        // Read from preferences rather than from the builder, so every newly built source,
        // including a toBuilder copy, starts with the setting current at build time, not with the
        // mode of the source it came from.
        this.playMode = GoogleCastReceiverPlayMode.find(PreferenceHelper.getInstance().getCastReceiverPlayMode());
        this.videoMetadata = builder.videoMetadata;
        this.oneMinuteLimited = builder.oneMinuteLimited;
        this.cacheable = builder.cacheable;
        this.cacheKey = builder.cacheKey;
    }

    @NonNull
    public GoogleCastReceiverPlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(@NonNull GoogleCastReceiverPlayMode playMode) {
        this.playMode = playMode;
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public Track getTrack() {
        return track;
    }

    @Override
    public MediaType getMediaType() {
        // Video is inferred from metadata alone; a track that has a video id but no metadata still
        // reports AUDIO.
        return videoMetadata != null ? MediaType.VIDEO : MediaType.AUDIO;
    }

    @Override
    public PlayableType getPlayableType() {
        return playableType;
    }

    @Override
    public String getTrackId() {
        // Needs a non-null track; a source built without one throws here and in getTitle,
        // getArtistName and buildMediaInfo.
        return track.getId();
    }

    @Override
    public boolean isPreview() {
        return oneMinuteLimited;
    }

    @Override
    public boolean isCacheable() {
        return cacheable;
    }

    public VideoMetadata getVideoMetadata() {
        return videoMetadata;
    }

    public MediaInfo buildMediaInfo() {
        MediaMetadata mediaMetadata = GoogleCastMetadataFactory.buildMediaMetadata(track);

        // sourcePath is the URL the receiver loads; for the video copy made in the playback
        // controller it is the stream play URL.
        MediaInfo.Builder builder = new MediaInfo.Builder(sourcePath);
        builder.setMetadata(mediaMetadata);
        builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
        // Both branches use a buffered stream and differ only in MIME type: mp4 when video
        // metadata exists, MPEG audio otherwise.
        if (videoMetadata != null) {
            builder.setContentType("video/mp4");
        } else {
            builder.setContentType("audio/mpeg");
        }

        // Attached only when the builder supplied it; the playback controller passes its own JSON
        // to loadMedia separately.
        if (customData != null) {
            builder.setCustomData(customData);
        }
        return builder.build();
    }

    @Override
    public String getTitle() {
        return track.getTrackTitle();
    }

    @Override
    public String getArtistName() {
       return track.getArtistsName();
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Copies all fields except play mode, which the constructor reads again from preferences, and
     * the cache key.
     */
    public GoogleCastMediaTrackSourceBuilder toBuilder() {
        return new GoogleCastMediaTrackSourceBuilder()
                .setTrack(track)
                .setPlayableType(playableType)
                .setSourcePath(sourcePath)
                .setCustomData(customData)
                .setOneMinuteLimited(oneMinuteLimited)
                .setCacheable(cacheable)
                .setVideoMetadata(videoMetadata);

    }

    @Override
    public String toString() {
        // The cacheable flag is printed under the label "instantPlay".
        return new StringBuffer("GoogleCastMediaTrackSource{")
                .append("track=").append( track)
                .append(", playableType=").append( playableType)
                .append(", sourcePath='").append( sourcePath).append('\'')
                .append(", customData=").append( customData)
                .append(", videoMetadata=").append( videoMetadata)
                .append(", playMode=").append( playMode)
                .append(", oneMinuteLimited=").append( oneMinuteLimited)
                .append(", instantPlay=").append( cacheable)
                .append('}').toString();
    }
}
