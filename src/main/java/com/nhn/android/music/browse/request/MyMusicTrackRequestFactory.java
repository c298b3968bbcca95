/*
 * Builds the request for the tracks of one of the user's albums, using the key as the album
 * number.
 */
package com.nhn.android.music.browse.request;

import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.mymusic.myalbum.MyAlbumParameter;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

/**
 * 내 앨범에 트랙 리스트 정보를 요청한다.
 */
public class MyMusicTrackRequestFactory implements RequestProvider {
    @Override
    public BaseRequestTemplate<? extends ItemListSource> createRequest(final RequestKey key) {
        return new ServiceRequest<TrackListResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC, MyAlbumApi.class) {
            @Override
            protected void requestWith(MyAlbumApi api, RequestResultHandler handler) {
                // The key must parse as an int. Parsing happens inside requestWith, so a null or
                // non-numeric key throws NumberFormatException when the request runs.
                api.getMyAlbumTracks(Integer.parseInt(key.getKey()), MyAlbumParameter.newInstance()).enqueue(new RetrofitCallback(handler));
            }
        };
    }
}
