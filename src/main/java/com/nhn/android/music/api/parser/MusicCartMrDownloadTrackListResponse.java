/*
 * Simple XML binding for a list of MR download tracks, matching the MP3 download list response.
 * Tracks are reachable through the typed Result or as ItemListSource items, and setResult casts
 * its argument to this class's Result.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.model.entry.MRDownloadTrack;

import java.util.List;

import org.simpleframework.xml.Element;
import java.util.ArrayList;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class MusicCartMrDownloadTrackListResponse extends ApiMessageResponse
            implements ItemListSource<MRDownloadTrack> {

    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getMrTrackListResult();
    }

    @Override
    public void setResult(Object result) {
        setMrTrackListResult((Result) result);
    }

    public Result getMrTrackListResult() {
        return result;
    }

    public void setMrTrackListResult(Result result) {
        this.result = result;
    }

    @Override
    public List<MRDownloadTrack> getItems() {
        // Yields null, not an empty list, when either the result or its trackList element is
        // absent, so callers should null-check.
        return result != null ? result.getTrackList() : null;
    }

    @Root
    public static class Result {

        /**
         * Read directly from the response rather than counted from trackList, and 0 when absent.
         */
        @Element(required = false)
        private int trackCount;

        /**
         * A missing list element leaves this null.
         */
        @ElementList(required = false)
        private ArrayList<MRDownloadTrack> trackList;

        public int getTrackCount() {
            return trackCount;
        }

        public ArrayList<MRDownloadTrack> getTrackList() {
            return trackList;
        }
    }
}
