/*
 * Wraps an artist chart response whose optional result element holds a ChartArtist. getResult and
 * setResult map the base class's untyped result onto the typed Result, and setResult throws
 * ClassCastException for any other type.
 */
package com.nhn.android.music.chart;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class ChartArtistResponse extends RestApiResponse {

    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getChartResult();
    }

    @Override
    public void setResult(Object result) {
        setChartResult((Result) result);
    }

    public Result getChartResult() {
        return result;
    }

    public void setChartResult(Result result) {
        this.result = result;
    }

    @Root
    public static class Result {
        @Element(required = false)
        private ChartArtist chart;

        public ChartArtist getChart() {
            return chart;
        }
    }
}
