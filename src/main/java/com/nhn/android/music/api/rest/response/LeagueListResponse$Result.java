package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.model.entry.RealVideo;
import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Holds tracks and videos side by side, each with its own total count.
 */
@Root
public class LeagueListResponse$Result {
    /**
     * Both counts stay 0 when their elements are missing, independently of the lists.
     */
    @Element(required = false)
    private int trackTotalCount;

    @ElementList(required = false)
    private List<Track> tracks;

    @Element(required = false)
    private int videoTotalCount;

    @ElementList(required = false)
    private List<RealVideo> videos;

    /**
     * Returns a new empty list when none was parsed, so additions are not kept.
     */
    public List<Track> getTracks() {
        return tracks != null ? tracks : new ArrayList<Track>();
    }

    public int getTrackTotalCount() {
        return trackTotalCount;
    }

    /**
     * Same rule as for tracks: a missing list gives a fresh empty one.
     */
    public List<RealVideo> getVideos() {
        return videos != null ? videos : new ArrayList<RealVideo>();
    }

    public int getVideoTotalCount() {
        return videoTotalCount;
    }
}
