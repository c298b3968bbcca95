/*
 * Carries one Top100 track chart call. It keeps the domain and query parameters and, once the base
 * ServiceRequest supplies the ChartApi proxy, issues getTrackChart.
 */
package com.nhn.android.music.chart;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

final class ChartTrackRequest extends ServiceRequest<ChartTrackResponse, ChartApi> {


    final String domain;

    final ChartParameter parameter;



    ChartTrackRequest(ApiEndpointType apiType, Class apiClass, String domain, ChartParameter parameter) {
        super(apiType, apiClass);

        this.domain = domain;
        this.parameter = parameter;
    }

    @Override
    protected void requestWith(ChartApi api, RequestResultHandler handler) {
        // Retrofit's enqueue runs the call asynchronously. RetrofitCallback wraps the handler so
        // that the handler receives the outcome.
        api.getTrackChart(domain, parameter).enqueue(new RetrofitCallback(handler));
    }
}
