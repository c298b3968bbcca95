package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Track page with a total count and the tracks on this page.
 */
@Root
public class TrackListResponse$Result {
    /**
     * Stays 0 when the element is missing.
     */
    @Element(required = false)
    private int trackTotalCount;

    @ElementList(required = false)
    private List<Track> tracks;

    public int getTrackTotalCount() {
        return trackTotalCount;
    }

    /**
     * Returns a new empty list when none was parsed, so additions are not kept.
     */
    public List<Track> getTracks() {
        return tracks != null ? tracks : new ArrayList<Track>();
    }
}
