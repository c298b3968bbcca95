/*
 * Adds tracks to a user album through MyAlbumApi and passes each request stage to the listener
 * held by the owning MyAlbumTrackController. onStart reports start and onComplete reports end. A
 * successful response becomes onTracksAdded with the server's modify summary, and an error becomes
 * onRequestFailed. The listener is read from the owner at every callback rather than stored here,
 * so clearing it on the controller while a call is in flight silences the remaining callbacks.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.support.annotation.NonNull;

import com.nhn.android.music.R;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ToastUtils;

class MyAlbumAddTracksRequest extends NetworkServiceRequest<MyAlbumModifyResponse, MyAlbumApi> {
    final MyAlbumTrackController owner;
    final MyAlbum album;
    final String trackIds;


    MyAlbumAddTracksRequest(MyAlbumTrackController owner, ApiEndpointType apiEndpointType, Class serviceClass, MyAlbum album, String trackIds) {
        super(apiEndpointType, serviceClass);
        this.owner = owner;
        this.album = album;
        this.trackIds = trackIds;
    }

    @Override
    protected void requestWith(MyAlbumApi api, RequestResultHandler resultHandler) {
        requestAddTracks(api, resultHandler);
    }

    @Override
    public void onRequestSuccess(@NonNull MyAlbumModifyResponse response) {
        handleResponse(response);
    }

    protected void requestAddTracks(MyAlbumApi api, RequestResultHandler resultHandler) {
        // The album id and the track id string are passed as given; the Retrofit call is enqueued,
        // so the outcome arrives through resultHandler rather than as a return value.
        api.addMyAlbumTracks(album.getId(), trackIds).enqueue(new RetrofitCallback<MyAlbumModifyResponse>(resultHandler));
    }

    @Override
    public void onStart() {
        if (owner.listener != null) {
            owner.listener.onRequestStart();
        }
    }

    public void handleResponse(@NonNull MyAlbumModifyResponse response) {
        if (owner.listener != null) {
            owner.listener.onTracksAdded(album, response.getModifyResult().getMyAlbumModifySummary());
        }
    }

    @Override
    public void onComplete() {
        if (owner.listener != null) {
            owner.listener.onRequestEnd();
        }
    }

    /**
     * The limit toast appears only while a listener is attached, and false is returned whether or
     * not it appeared.
     */
    @Override
    public boolean isBadRequest(RequestError error) {
        if (owner.listener != null) {
            ToastUtils.showResToast(R.string.popop_add_mylist_limit);
        }
        return false;
    }

    @Override
    public void onCancel() {
        if (owner.listener != null) {
            ToastUtils.showResToast(R.string.popup_server_instability);
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        if (owner.listener != null) {
            owner.listener.onRequestFailed();
        }
    }
}
