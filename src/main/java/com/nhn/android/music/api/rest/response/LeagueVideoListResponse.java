/*
 * Holds a league video page parsed from XML by Simple XML. The untyped getResult and setResult
 * pair forwards to the typed Result accessors.
 */
package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import com.nhn.android.music.model.entry.RealVideo;
import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class LeagueVideoListResponse extends RestApiResponse {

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
        // Throws ClassCastException for anything other than a LeagueVideoListResponse.Result.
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
         * Keeps 0 when the element is absent; it is read from the response, not counted from
         * videos.
         */
        @Element(required = false)
        private int videoTotalCount;

        @ElementList(required = false)
        private List<RealVideo> videos;

        public int getVideoTotalCount() {
            return videoTotalCount;
        }

        public List<RealVideo> getVideos() {
            // When videos were absent, each call returns a new empty list, so items added to it
            // are not kept.
            return videos != null ? videos : new ArrayList<RealVideo>();
        }
    }
}
