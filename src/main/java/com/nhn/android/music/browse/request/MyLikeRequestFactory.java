/*
 * Builds the request for liked tracks through MyLikeVideoApi and decodes the result as a
 * TrackListResponse. The request key is ignored.
 */
package com.nhn.android.music.browse.request;

import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.mymusic.mylike.MyLikeVideoApi;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

public class MyLikeRequestFactory implements RequestProvider {
    @Override
    public BaseRequestTemplate<? extends ItemListSource> createRequest(RequestKey requestKey) {
        return new ServiceRequest<TrackListResponse, MyLikeVideoApi>(RestfulApiType.MY_LIKE, MyLikeVideoApi.class) {
            @Override
            protected void requestWith(MyLikeVideoApi api, RequestResultHandler handler) {
                // A new default ListPagingParameter is created each time the request runs, so no
                // paging settings carry over between runs.
                api.getTracks(ListPagingParameter.newInstance()).enqueue(new RetrofitCallback(handler));
            }
        };
    }

}
