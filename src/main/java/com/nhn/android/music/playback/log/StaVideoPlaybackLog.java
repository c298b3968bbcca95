/*
 * Holds one video playback's service type, video id and metadata, and uses the metadata's id as
 * the playable id. getQuality, getLogInfo and getLogToken read straight from the metadata on each
 * call. Every instance shares one static VideoStaLogSender.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.model.entry.VideoMetadata;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.utils.StringUtils;

public class StaVideoPlaybackLog extends PlaybackLog {

    private static VideoStaLogSender sender = new VideoStaLogSender();

    private final String serviceType;

    private final String videoId;

    private final VideoMetadata metadata;

    public StaVideoPlaybackLog(PlayableType type, String serviceType, String videoId, VideoMetadata metadata) {
        // metadata must be non-null, because its id is read before any check; String.valueOf turns
        // the id into text.
        super(type, String.valueOf(metadata.getId()));
        if (StringUtils.isEmpty(serviceType)) {
            throw new IllegalArgumentException("serviceType == null");
        }

        this.serviceType = serviceType;
        // videoId is stored without a check and may be null.
        this.videoId = videoId;
        this.metadata = metadata;
    }

    @Override
    public LogSender getSender() {
        return sender;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getQuality() {
        return metadata.getQuality();
    }

    public String getLogInfo() {
        return metadata.getLogInfo();
    }

    public String getLogToken() {
        return metadata.getLogToken();
    }

    @Override
    public String toString() {
        // Prints only the playable type and id, not the service type or metadata.
        return new StringBuffer("StaVideoPlaybackLog{")
                .append("type='").append(getPlayableType()).append('\'')
                .append(", id=").append(getPlayableId())
                .append('}')
                .toString();
    }

    @Override
    public int getLogType() {
        return 2;
    }
}
