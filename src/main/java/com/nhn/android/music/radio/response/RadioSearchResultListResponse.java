/*
 * Response body of a radio search, read from XML by the Simple framework annotations into a nested
 * Result; getSearchResult and getResult return the same object.
 */
package com.nhn.android.music.radio.response;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.Track;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Radio search page: tracks or artists (as the request's target asked) with their total count.
 */
public class RadioSearchResultListResponse extends ApiMessageResponse<RadioSearchResultListResponse.Result> {

    /**
     * Every element is optional: an absent totalCount reads as 0 and an absent list stays null, so
     * callers check a list before using it.
     */
    @Root
    public static class Result {
        @Element(required = false)
        private int totalCount;
        @ElementList(required = false)
        private List<Track> trackList;
        @ElementList(required = false)
        private List<Artist> artistList;

        public int getTotalCount() {
            return totalCount;
        }

        public List<Track> getTrackList() {
            return trackList;
        }

        public List<Artist> getArtistList() {
            return artistList;
        }
    }

    /**
     * Null when the response carries no result element; setResult replaces it.
     */
    @Element(required = false)
    private Result result;

    public Result getSearchResult() {
        return result;
    }

    @Override
    public Result getResult() {
        return result;
    }

    @Override
    public void setResult(Result result) {
        this.result = result;
    }
}
