/*
 * Builds the track search request on the LISTEN API and sends the key's string as the query.
 */
package com.nhn.android.music.browse.request;

import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.TrackListApi;

/**
 * 음악 검색 요청
 */
public class SearchTrackRequestFactory implements RequestProvider {
    @Override
    public BaseRequestTemplate<? extends ItemListSource> createRequest(final RequestKey key) {
        return new ServiceRequest<TrackListResponse, TrackListApi>(RestfulApiType.LISTEN, TrackListApi.class) {
            @Override
            protected void requestWith(TrackListApi api, RequestResultHandler handler) {
                // The key is read when the request runs, not when it is built, and is passed to
                // getTracks unchanged.
                api.getTracks(key.getKey()).enqueue(new RetrofitCallback(handler));
            }
        };
    }
}
