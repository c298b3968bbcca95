/*
 * Wraps an album chart response whose result element holds a chart, and exposes that chart's
 * albums as the list items. getResult and setResult bridge the base response's untyped result to
 * the typed Result.
 */
package com.nhn.android.music.chart;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.model.entry.Album;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class ChartAlbumResponse extends RestApiResponse implements ItemListSource<Album> {

    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getChartResult();
    }

    @Override
    public void setResult(Object result) {
        // The cast means a value that is not a Result throws ClassCastException.
        setChartResult((Result)result);
    }

    public Result getChartResult() {
        return result;
    }

    public void setChartResult(Result result) {
        this.result = result;
    }

    /**
     * Result holds only the optional chart element.
     */
    @Root
    public static class Result {
        @Element(required = false)
        private ChartAlbum chart;

        public ChartAlbum getChart() {
            return chart;
        }
    }

    /**
     * Returns an empty list when the result or chart element was absent from the response.
     */
    @Override
    public List<Album> getItems() {
        if (result == null || result.getChart() == null) {
            return new ArrayList<Album>();
        }
        // When both result and chart are present, the chart's album list is returned as stored.
        return result.getChart().getAlbums();
    }
}
