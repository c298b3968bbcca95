package com.nhn.android.music.mymusic.mylike;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

import retrofit2.Retrofit;
/**
 * Fetches one page of liked tracks from the like API using the parameter captured at construction.
 */
class MyLikeTrackListFragment$2 extends ServiceRequest<TrackListResponse, MyLikeVideoApi> {
    final MyLikeTrackListFragment fragment;
    final ListPagingParameter parameter;

    MyLikeTrackListFragment$2(MyLikeTrackListFragment fragment, ApiEndpointType endpointType,
            Class serviceClass, ListPagingParameter param) {
        super(endpointType, serviceClass);
        this.fragment = fragment;
        this.parameter = param;
    }

    @Override
    protected void requestWith(MyLikeVideoApi api, RequestResultHandler resultHandler) {
        // Asynchronous; the result reaches the handler through the Retrofit callback.
        api.getTracks(parameter)
                .enqueue(new RetrofitCallback(resultHandler));
    }

    @Override
    protected Retrofit createRetrofit(ApiEndpointType endpointType) {
        // Runs from the super constructor, before fragment is set, so the image sizes come from
        // the application context.
        return RestClientFactory.createRetrofit(endpointType, ImageSizeHelper.create(endpointType, MusicApplication.getAppContext()));
    }
}
