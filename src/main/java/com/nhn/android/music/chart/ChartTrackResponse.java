/*
 * Holds a chart XML response whose optional result element wraps one ChartTrack. It exposes that
 * chart's tracks as list items for ItemListSource. getResult and setResult connect the untyped
 * base API to the typed Result.
 */
package com.nhn.android.music.chart;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class ChartTrackResponse extends RestApiResponse implements ItemListSource<Track> {

    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getResultData();
    }

    @Override
    public void setResult(Object strategy) {
        // The argument must be a Result, or the cast throws.
        setResultData((Result) strategy);
    }

    public ChartTrackResponse.Result getResultData() {
        return result;
    }

    public void setResultData(ChartTrackResponse.Result result) {
        this.result = result;
    }

    /**
     * Returns an empty list when the result or chart is missing, so callers never get null.
     */
    @Override
    public List<Track> getItems() {
        ArrayList<Track> tracks;
        if (result != null && result.getChart() != null) {
            tracks = result.getChart().getTracks();
        } else {
            tracks = new ArrayList<Track>();
        }

        return tracks;
    }

    @Root
    public static class Result {

        @Element(required = false)
        private ChartTrack chart;

        public ChartTrack getChart() {
            return chart;
        }
    }
}
