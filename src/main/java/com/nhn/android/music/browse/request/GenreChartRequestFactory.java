/*
 * Builds a genre chart track request whose genre comes from the key's string.
 */
package com.nhn.android.music.browse.request;

import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.chart.ChartApi;
import com.nhn.android.music.chart.ChartParameter;
import com.nhn.android.music.chart.ChartTrackResponse;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

public class GenreChartRequestFactory implements RequestProvider {
    @Override
    public BaseRequestTemplate<? extends ItemListSource> createRequest(final RequestKey key) {
        return new ServiceRequest<ChartTrackResponse, ChartApi>(RestfulApiType.CHART, ChartApi.class) {
            @Override
            protected void requestWith(ChartApi api, RequestResultHandler handler) {
                // key.getKey() is read each time the request runs, and a fresh default
                // ChartParameter is built each time. A NullRequestKey passes null as the genre
                // argument.
                api.getGenreChart(key.getKey(), ChartParameter.newInstance()).enqueue(new RetrofitCallback(handler));
            }
        };
    }
}
