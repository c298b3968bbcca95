/*
 * Builds the request for the user's own album list; the request key is ignored.
 */
package com.nhn.android.music.browse.request;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.mymusic.MyMusicApiParameter;
import com.nhn.android.music.mymusic.myalbum.MyAlbumsResponse;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

/**
 * 내 앨범 목록 조회
 */
public class MyAlbumRequestFactory implements RequestProvider {
    @Override
    public BaseRequestTemplate createRequest(RequestKey key) {
        final MyMusicApiParameter parameter = MyMusicApiParameter.newInstance();
        // Start 1 and display 100 are fixed, and nothing here asks for further pages, so only that
        // one page is requested.
        parameter.setStart(1);
        parameter.setDisplay(100);
        // Sends "Y" as the exclude-empty-list flag.
        parameter.setExcludeEmptyList("Y");

        return new ServiceRequest<MyAlbumsResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC, MyAlbumApi.class) {
            @Override
            protected void requestWith(MyAlbumApi api, RequestResultHandler handler) {
                api.getMyAlbums(parameter).enqueue(new RetrofitCallback(handler));
            }
        };
    }

}
