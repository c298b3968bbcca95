/*
 * Collects the playable type and path, both fixed at construction, plus optional video metadata
 * for a GoogleCastMediaVideoSource, whose constructor reads these package-private fields directly.
 */
package com.nhn.android.music.playback.mediacasting;

import com.nhn.android.music.model.entry.VideoMetadata;
import com.nhn.android.music.playback.multitracker.PlayableType;

public class GoogleCastMediaVideoSourceBuilder {
    final PlayableType playableType;
    final String sourcePath;
    VideoMetadata videoMetadata;
    boolean oneMinuteLimited;

    public GoogleCastMediaVideoSourceBuilder(PlayableType playableType, String sourcePath) {
        this.playableType = playableType;
        this.sourcePath = sourcePath;
    }

    public GoogleCastMediaVideoSourceBuilder setVideoMetadata(VideoMetadata videoMetadata) {
        this.videoMetadata = videoMetadata;
        return this;
    }

    public GoogleCastMediaVideoSource build() {
        return new GoogleCastMediaVideoSource(this);
    }
}
