/*
 * Simple XML binding for a list of downloadable MP3 tracks. The list is exposed through the typed
 * Result and also as ItemListSource items, and getResult and setResult delegate to the typed
 * accessors.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.model.entry.DownloadMp3Track;

import java.util.List;

import org.simpleframework.xml.Element;
import java.util.ArrayList;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class MusicCartDownloadTrackListResponse extends ApiMessageResponse
        implements ItemListSource<DownloadMp3Track> {

    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getTrackListResult();
    }

    @Override
    public void setResult(Object result) {
        // Casts unconditionally, so setResult accepts only this class's Result.
        setTrackListResult((Result) result);
    }

    public Result getTrackListResult() {
        return result;
    }

    public void setTrackListResult(Result result) {
        this.result = result;
    }

    @Override
    public List<DownloadMp3Track> getItems() {
        // Null when the whole result is absent or when the result has no trackList element.
        // Callers of getItems must handle null, not only an empty list.
        return result != null ? result.getTrackList() : null;
    }

    @Root
    public static class Result {

        /**
         * Taken as sent by the server and not derived from trackList.size(); it is 0 when the
         * element is missing.
         */
        @Element(required = false)
        private int trackCount;

        @ElementList(required = false)
        private ArrayList<DownloadMp3Track> trackList;

        public int getTrackCount() {
            return trackCount;
        }

        public ArrayList<DownloadMp3Track> getTrackList() {
            return trackList;
        }
    }
}
