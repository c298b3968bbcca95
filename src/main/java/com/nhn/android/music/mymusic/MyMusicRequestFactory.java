/*
 * Builds ServiceRequest objects for the MY_MUSIC REST API. When one runs, it enqueues a MyAlbumApi
 * call and passes the result to the supplied handler through a RetrofitCallback.
 */
package com.nhn.android.music.mymusic;

import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.mymusic.myalbum.MyAlbumsResponse;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

public class MyMusicRequestFactory {

    public static ServiceRequest createMyAlbumsRequest(MyMusicApiParameter parameter) {
        return new ServiceRequest<MyAlbumsResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC, MyAlbumApi.class) {

            @Override
            protected void requestWith(MyAlbumApi api, RequestResultHandler resultHandler) {
                // The anonymous class captures the parameter, so any change made to it before the
                // request runs is what gets sent.
                api.getMyAlbums(parameter).enqueue(new RetrofitCallback(resultHandler));
            }
        };
    }

    public static ServiceRequest createMyAlbumTracksRequest(int seqs, MyMusicApiParameter parameter) {
        return new ServiceRequest<TrackListResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC, MyAlbumApi.class) {

            @Override
            protected void requestWith(MyAlbumApi api, RequestResultHandler resultHandler) {
                // seqs fills the album id path value, and the MyMusicApiParameter is passed where
                // RestApiParams is declared.
                api.getMyAlbumTracks(seqs, parameter).enqueue(new RetrofitCallback(resultHandler));
            }
        };
    }

}
