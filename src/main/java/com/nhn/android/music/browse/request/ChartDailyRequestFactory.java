/*
 * Builds the daily track chart request and chooses the sort from the chart type carried by a
 * ChartTypeKey.
 */
package com.nhn.android.music.browse.request;

import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.chart.ChartApi;
import com.nhn.android.music.chart.ChartParameter;
import com.nhn.android.music.chart.ChartSortType;
import com.nhn.android.music.chart.ChartTrackResponse;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

public class ChartDailyRequestFactory implements RequestProvider {
    @Override
    public BaseRequestTemplate<? extends ItemListSource> createRequest(RequestKey requestKey) {
        // The key must be a ChartTypeKey; any other RequestKey fails this cast with
        // ClassCastException.
        int type = ((ChartTypeKey)requestKey).getType();
        final ChartParameter parameter = ChartParameter.newInstance();
        parameter.setDuration("DAILY");
        // TOTAL is the default. Type 0 gives DOMESTIC and type 1 gives OVERSEA. Any other type,
        // such as 2, keeps TOTAL.
        parameter.setSort(ChartSortType.TOTAL.getValue());

        if( type == 0 ) {
            parameter.setSort(ChartSortType.DOMESTIC.getValue());
        } else if (type == 1 ) {
            parameter.setSort(ChartSortType.OVERSEA.getValue());
        }

        return new ServiceRequest<ChartTrackResponse, ChartApi>(RestfulApiType.CHART, ChartApi.class) {
            @Override
            protected void requestWith(ChartApi api, RequestResultHandler handler) {
                // The chosen sort is passed both as the first argument and inside the parameter
                // object.
                api.getTrackChart(parameter.getSort(), parameter).enqueue(new RetrofitCallback(handler));
            }
        };
    }
}
