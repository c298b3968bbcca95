/*
 * Sends an edit of one user album's track list to the MY_MUSIC REST service. The constructor
 * stores the album parameter and a track id string, and requestWith hands both to
 * MyAlbumApi.editMyAlbumTracks. The raw response goes to the result handler through
 * RawRetrofitCallback.
 */
package com.nhn.android.music.mymusic.myalbum;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.request.template.RawRetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

@SuppressWarnings("unchecked")
class MyAlbumEditRequest extends ServiceRequest<RestApiResponse, MyAlbumApi> {

    private final MyAlbumParameter parameter;

    private final String trackIds;

    MyAlbumEditRequest(MyAlbumParameter parameter, String trackIds) {
        super(RestfulApiType.MY_MUSIC, MyAlbumApi.class);
        this.parameter = parameter;
        this.trackIds = trackIds;
    }

    @Override
    protected void requestWith(MyAlbumApi requestApi, RequestResultHandler resultHandler) {
        // The parameter is used twice: its album id fills the id argument, and the whole object is
        // passed again as the third argument.
        requestApi.editMyAlbumTracks(parameter.getMyAlbumId(), trackIds, parameter).enqueue(
                new RawRetrofitCallback(resultHandler));
    }
}
