/*
 * Fetches one album's details: requestWith calls AlbumApi.getAlbumInfo with the stored id and
 * parameter and enqueues it, with a RetrofitCallback passing the result on to the handler.
 */
package com.nhn.android.music.album;

import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;

import retrofit2.Retrofit;
/**
 * 앨범 정보 요청
 */
class AlbumInfoRequest extends NetworkServiceRequest<AlbumResponse, AlbumApi> {

    private int albumId;

    private AlbumParameter parameter;

    AlbumInfoRequest(int albumId, AlbumParameter parameter) {
        // ALBUM selects the REST API type, and AlbumApi.class is the service interface that
        // requestWith receives.
        super(RestfulApiType.ALBUM, AlbumApi.class);
        this.albumId = albumId;
        this.parameter = parameter;
    }

    @Override
    protected void requestWith(AlbumApi albumApi, RequestResultHandler resultHandler) {
        albumApi.getAlbumInfo(albumId, parameter).enqueue(new RetrofitCallback<>(resultHandler));
    }

    @Override
    protected Retrofit createRetrofit(ApiEndpointType apiEndpointType) {
        // The image-size helper is built from the application context, so this request keeps no
        // reference to an activity.
        return RestClientFactory.createRetrofit(
                apiEndpointType,
                ImageSizeHelper.create(apiEndpointType, ResourceUtils.getAppContext()));
    }
}
