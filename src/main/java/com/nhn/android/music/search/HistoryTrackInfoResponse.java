/*
 * Simple XML model of a search history page; the getters read the nested Result and fall back to
 * null or 0 when no result element came.
 */
package com.nhn.android.music.search;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One page of the search history: the track ids (comma separated), the total count and the
 * search date the next page is asked with.
 */
public class HistoryTrackInfoResponse extends RestApiResponse {
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public void setResult(Object result) {
        // Casts, so any object other than a Result or null throws ClassCastException.
        this.result = (Result) result;
    }

    public String getSearchDate() {
        return result != null ? result.searchDate : null;
    }

    public int getTotalCount() {
        return result != null ? result.totalCount : 0;
    }

    public String getTrackIds() {
        return result != null ? result.trackIds : null;
    }

    @Root
    public static class Result {
        /**
         * Private, and read only through the outer class's getters.
         */
        @Element(required = false)
        private String searchDate;
        @Element(required = false)
        private int totalCount;
        @Element(required = false)
        private String trackIds;
    }
}
