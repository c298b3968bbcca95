package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.model.entry.RealVideo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * League video page with a total count and the videos on this page.
 */
@Root
public class LeagueVideoListResponse$Result {
    /**
     * Stays 0 when the element is missing.
     */
    @Element(required = false)
    private int videoTotalCount;

    @ElementList(required = false)
    private List<RealVideo> videos;

    public int getVideoTotalCount() {
        return videoTotalCount;
    }

    /**
     * Returns a new empty list when none was parsed, so additions are lost.
     */
    public List<RealVideo> getVideos() {
        return videos != null ? videos : new ArrayList<RealVideo>();
    }
}
