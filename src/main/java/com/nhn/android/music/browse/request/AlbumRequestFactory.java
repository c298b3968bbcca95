/*
 * Builds the request that loads the track list of one album, identified by the key.
 */
package com.nhn.android.music.browse.request;

import com.nhn.android.music.album.AlbumApi;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

/**
 * 앨범 선택시 해당 앨범의 트랙 리스트를 가져온다.
 */
public class AlbumRequestFactory implements RequestProvider {
    @Override
    public BaseRequestTemplate<? extends ItemListSource> createRequest(final RequestKey key) {
        // The parameter is created once per createRequest call and captured by the anonymous
        // request, so each returned request holds its own parameter object.
        final ListPagingParameter parameter = ListPagingParameter.newInstance();
        // Asks for a display count of 1000 in this single request.
        parameter.setDisplay(1000);

        return new ServiceRequest<TrackListResponse, AlbumApi>(RestfulApiType.ALBUM, AlbumApi.class) {
            @Override
            protected void requestWith(AlbumApi api, RequestResultHandler handler) {
                // The key must be a decimal int string. A null or non-numeric key makes
                // Integer.parseInt throw when the request runs, not when it is created.
                api.getAlbumTrackList(Integer.parseInt(key.getKey()), parameter).enqueue(new RetrofitCallback(handler));
            }
        };
    }
}
