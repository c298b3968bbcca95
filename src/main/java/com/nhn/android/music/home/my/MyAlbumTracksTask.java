/*
 * Requests the tracks of one of the user's albums through MyAlbumApi. requestWith enqueues that
 * call on the API instance it is given, while onSuccess and onError pass a response or an error on
 * to the handler this task holds.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.mymusic.myalbum.MyAlbumParameter;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

final class MyAlbumTracksTask extends ServiceRequest<TrackListResponse, MyAlbumApi> {

    /**
     * Album id, sent as the first argument of getMyAlbumTracks next to parameter, which
     * MyMusicLoader fills with the same id.
     */
    final int bindAlbumTracks;
    final MyAlbumParameter parameter;
    final RequestResultHandler handler;

    MyAlbumTracksTask(ApiEndpointType endpointType, Class serviceClass, int albumId,
                      MyAlbumParameter parameter, RequestResultHandler handler) {
        super(endpointType, serviceClass);
        this.bindAlbumTracks = albumId;
        this.parameter = parameter;
        this.handler = handler;
    }

    @Override
    protected void requestWith(MyAlbumApi api, RequestResultHandler handler) {
        api.getMyAlbumTracks(bindAlbumTracks, parameter).enqueue(new RetrofitCallback(handler));
    }

    @Override
    public void onSuccess(TrackListResponse response) {
        // Only the item list from the response reaches the handler, wrapped in a
        // DefaultTemplateResult.
        handler.onSuccess(new DefaultTemplateResult<>(response.getItems()));
    }

    @Override
    public void onError(RequestError error) {
        // The RequestError is not forwarded; the handler's onFailure receives null.
        handler.onFailure(null);
    }
}
