/*
 * Wraps the chart video payload of a REST response. getResult and setResult expose it untyped to
 * the base class and delegate to the typed accessors, so setResult throws ClassCastException on
 * anything that is not a Result.
 */
package com.nhn.android.music.video;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class ChartVideoListResponse extends RestApiResponse {
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {return getTypedResult();}
    @Override
    public void setResult(Object result) {setTypedResult((Result) result);}

    public Result getTypedResult() {
        return result;
    }

    public void setTypedResult(Result result) {
        this.result = result;
    }

    @Root
    public static class Result {

        @Element(required = false)
        private ChartVideo chart;

        public ChartVideo getChart() {
            return chart;
        }
    }
}
