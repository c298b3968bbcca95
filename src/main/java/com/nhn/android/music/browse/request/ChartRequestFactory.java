/*
 * Builds the real-time new album chart request and picks domestic or overseas sort from a
 * ChartTypeKey.
 */
package com.nhn.android.music.browse.request;

import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.chart.ChartAlbumResponse;
import com.nhn.android.music.chart.ChartApi;
import com.nhn.android.music.chart.ChartParameter;
import com.nhn.android.music.chart.ChartSortType;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

public class ChartRequestFactory implements RequestProvider {
    @Override
    public BaseRequestTemplate<? extends ItemListSource> createRequest(final RequestKey key) {
        final ChartParameter parameter = ChartParameter.newInstance();
        // DOMESTIC is the default, so a key that is not a ChartTypeKey, or any type other than 11,
        // requests the domestic chart.
        parameter.setSort(ChartSortType.DOMESTIC.getValue());
        parameter.setDuration("REALTIME");

        if (key instanceof ChartTypeKey) {
            int type = ((ChartTypeKey) key).getType();

            // Only 10 and 11 are checked here, unlike 0 and 1 in the daily factory. For example,
            // type 11 gives OVERSEA and type 1 stays DOMESTIC.
            if (type == 10) {
                parameter.setSort(ChartSortType.DOMESTIC.getValue());
            } else if (type == 11) {
                parameter.setSort(ChartSortType.OVERSEA.getValue());
            }
        }

        return new ServiceRequest<ChartAlbumResponse, ChartApi>(RestfulApiType.CHART, ChartApi.class) {
            @Override
            protected void requestWith(ChartApi api, RequestResultHandler handler) {
                // Reads the sort when the request runs; the parameter is not changed after
                // createRequest returns.
                api.getNewAlbumChart(parameter.getSort(), parameter).enqueue(new RetrofitCallback(handler));
            }
        };
    }
}
