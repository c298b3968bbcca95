/*
 * Holds the data for one audio playback log: the service type, the STA play result and the track,
 * with the track's id passed up as the playable id. Every instance hands out the same static
 * StaAudioLogSender from getSender, and getLogType reports 2, as StaVideoPlaybackLog also does.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.StaPlayResult;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.utils.StringUtils;

public class StaAudioPlaybackLog extends PlaybackLog {

    private static StaAudioLogSender audioSender = new StaAudioLogSender();

    private final String serviceType;

    private final StaPlayResult staPlayResult;

    private final Track track;

    public StaAudioPlaybackLog(PlayableType type, String serviceType, StaPlayResult staPlayResult, Track track) {
        // track must be non-null, because its id is read here before any argument check, so a null
        // track throws NullPointerException rather than IllegalArgumentException.
        super(type, track.getId());
        // A null or an empty service type is rejected alike.
        if (StringUtils.isEmpty(serviceType)) {
            throw new IllegalArgumentException("serviceType == null");
        }

        if (staPlayResult == null) {
            throw new IllegalArgumentException("staPlayResult == null");
        }

        this.serviceType = serviceType;
        this.staPlayResult = staPlayResult;
        this.track = track;
    }

    @Override
    public LogSender getSender() {
        return audioSender;
    }

    public String getServiceType() {
        return serviceType;
    }

    public StaPlayResult getStaPlayResult() {
        return staPlayResult;
    }

    public Track getTrack() {
        return track;
    }

    @Override
    public int getLogType() {
        return 2;
    }
}
