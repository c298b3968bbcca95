/*
 * Represents a standalone video that has no Track behind it as an immutable cast media source
 * built from GoogleCastMediaVideoSourceBuilder. It always reports VIDEO, is never cacheable, and
 * uses the source path as its id, while title, artist and load URL come from the video metadata.
 * buildMediaInfo packs those into a buffered mp4 MediaInfo for the receiver.
 */
package com.nhn.android.music.playback.mediacasting;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.VideoMetadata;
import com.nhn.android.music.playback.MediaSource;
import com.nhn.android.music.playback.multitracker.PlayableType;

public class GoogleCastMediaVideoSource implements MediaSource<MediaInfo> {

    private final PlayableType playableType;
    private final String sourcePath;
    private final VideoMetadata videoMetadata;
    private final boolean oneMinuteLimited;

    public GoogleCastMediaVideoSource(GoogleCastMediaVideoSourceBuilder builder) {
        this.playableType = builder.playableType;
        this.sourcePath = builder.sourcePath;
        this.videoMetadata = builder.videoMetadata;
        this.oneMinuteLimited = builder.oneMinuteLimited;
    }

    @Override
    public MediaType getMediaType() {
        return  MediaType.VIDEO;
    }

    @Override
    public PlayableType getPlayableType() {
        return playableType;
    }

    @Override
    public String getTrackId() {
        // With no Track to supply an id, the path serves as one, so two sources built with the
        // same path report the same id.
        return sourcePath;
    }

    @Override
    public String getTitle() {
        // Video metadata must be set on the builder; without it this method, getArtistName and
        // buildMediaInfo throw on null.
        return videoMetadata.getTitle();
    }

    @Override
    public String getArtistName() {
       return videoMetadata.getSubtitle();
    }

    public MediaInfo buildMediaInfo() {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        metadata.putString( MediaMetadata.KEY_TITLE, videoMetadata.getTitle());
        metadata.putString( MediaMetadata.KEY_ARTIST, videoMetadata.getSubtitle());

        // The load URL comes from the metadata, not from sourcePath, so the two values can differ.
        MediaInfo.Builder builder = new MediaInfo.Builder(videoMetadata.getUrl());
        builder.setContentType("video/mp4");
        builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
        builder.setMetadata(metadata);
        return builder.build();
    }

    @Override
    public boolean isPreview() {
        return oneMinuteLimited;
    }

    @Override
    public Track getTrack() {
        // No Track backs this source, so callers get null here and from getCacheKey.
        return null;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public String toString() {
        return "GoogleCastMediaVideoSource{" + "type=" + getPlayableType() + "id=" + getTrackId()+"}";
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

}
