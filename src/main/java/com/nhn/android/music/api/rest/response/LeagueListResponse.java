/*
 * Holds a league result parsed from XML by Simple XML. It carries a track page and a video page,
 * each with its own total count. The untyped getResult and setResult pair forwards to the typed
 * accessors.
 */
package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import com.nhn.android.music.model.entry.RealVideo;
import com.nhn.android.music.model.entry.Track;
import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class LeagueListResponse extends RestApiResponse {
    /**
     * Stays null when the response has no result element, so callers of getTypedResult must check
     * for null.
     */
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getTypedResult();
    }

    @Override
    public void setResult(Object result) {
        // Throws ClassCastException for anything other than a LeagueListResponse.Result.
        setTypedResult((Result) result);
    }

    public void setTypedResult(Result result) {
        this.result = result;
    }

    public Result getTypedResult() {
        return result;
    }

    @Root
    public static class Result {
        /**
         * Keeps 0 when the element is absent, even if tracks are present; it is not derived from
         * the list size.
         */
        @Element(required = false)
        private int trackTotalCount;

        @ElementList(required = false)
        private List<Track> tracks;

        @Element(required = false)
        private int videoTotalCount;

        @ElementList(required = false)
        private List<RealVideo> videos;

        public List<Track> getTracks() {
            // Absent tracks give a new empty list on each call, so additions to it are lost.
            return tracks != null ? tracks : new ArrayList<Track>();
        }

        public int getTrackTotalCount() {
            return trackTotalCount;
        }

        public List<RealVideo> getVideos() {
            // Absent videos give a new empty list on each call, so additions to it are lost.
            return videos != null ? videos : new ArrayList<RealVideo>();
        }

        public int getVideoTotalCount() {
            return videoTotalCount;
        }
    }
}
