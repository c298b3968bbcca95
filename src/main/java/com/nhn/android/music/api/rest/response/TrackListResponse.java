/*
 * Holds a track page parsed from XML by Simple XML. As an ItemListSource it feeds the track
 * converters. The untyped getResult and setResult pair forwards to the typed Result accessors.
 */
package com.nhn.android.music.api.rest.response;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class TrackListResponse extends RestApiResponse implements ItemListSource<Track> {
    /**
     * Stays null when the response has no result element; getItems guards this case.
     */
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getTypedResult();
    }

    @Override
    public void setResult(Object result) {
        // Throws ClassCastException for anything other than a TrackListResponse.Result.
        setTypedResult((Result) result);
    }

    public void setTypedResult(Result result) {
        this.result = result;
    }

    public Result getTypedResult() {
        return result;
    }

    @Override
    public List<Track> getItems() {
        // A missing result still yields an empty list, so converters never receive null here.
        if (result == null) {
            return new ArrayList<Track>();
        }
        return result.getTracks();
    }

    /**
     * Builds a response whose Result has no tracks and a count of 0, so getItems returns an empty
     * list and getTypedResult is not null.
     */
    public static TrackListResponse emptyInstance() {
        TrackListResponse response = new TrackListResponse();
        response.setTypedResult(new Result());
        return response;
    }

    @Root
    public static class Result {
        /**
         * Keeps 0 when the element is absent; it is not counted from tracks.
         */
        @Element(required = false)
        private int trackTotalCount;

        @ElementList(required = false)
        private List<Track> tracks;

        public int getTrackTotalCount() {
            return trackTotalCount;
        }

        public List<Track> getTracks() {
            // When tracks were absent, each call returns a new empty list, so items added to it
            // are not kept.
            return tracks != null ? tracks : new ArrayList<Track>();
        }
    }
}
