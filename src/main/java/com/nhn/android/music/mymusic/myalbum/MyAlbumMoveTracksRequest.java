/*
 * Moves tracks into a user album through MyAlbumApi, forwards extra RestApiParams to the call, and
 * passes each request stage to the listener held by the owning MyAlbumTrackController. onStart and
 * onComplete map to onRequestStart and onRequestEnd. A successful response becomes onTracksMoved
 * with the server's modify summary, and errors become onRequestFailed. Each callback reads the
 * owner's listener anew, so a listener cleared mid-request receives nothing more.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.support.annotation.NonNull;

import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ToastUtils;

class MyAlbumMoveTracksRequest extends NetworkServiceRequest<MyAlbumModifyResponse, MyAlbumApi> {
    final MyAlbumTrackController owner;
    final MyAlbum album;
    final String trackIds;
    final RestApiParams params;


    MyAlbumMoveTracksRequest(MyAlbumTrackController owner, ApiEndpointType apiEndpointType, Class serviceClass, MyAlbum album, String trackIds, RestApiParams params) {
        super(apiEndpointType, serviceClass);

        this.owner = owner;
        this.album = album;
        this.trackIds = trackIds;
        this.params = params;
    }


    @Override
    protected void requestWith(MyAlbumApi api, RequestResultHandler resultHandler) {
        requestMoveTracks(api, resultHandler);
    }

    @Override
    public void onRequestSuccess(@NonNull MyAlbumModifyResponse response) {
        handleResponse(response);
    }

    protected void requestMoveTracks(MyAlbumApi api, RequestResultHandler resultHandler) {
        // album must be non-null here because its id is read; the call is enqueued and its outcome
        // comes back through resultHandler.
        api.moveMyAlbumTracks(album.getId(), trackIds, params).enqueue(new RetrofitCallback<MyAlbumModifyResponse>(resultHandler));
    }

    @Override
    public void onStart() {
        if (owner.listener != null) {
            owner.listener.onRequestStart();
        }
    }

    public void handleResponse(@NonNull MyAlbumModifyResponse response) {
        if (owner.listener != null) {
            owner.listener.onTracksMoved(album, response.getModifyResult().getMyAlbumModifySummary());
        }
    }

    @Override
    public void onComplete() {
        if (owner.listener != null) {
            owner.listener.onRequestEnd();
        }
    }

    /**
     * Shows the same limit toast as the add request, only while a listener is attached, and
     * returns false either way.
     */
    @Override
    public boolean isBadRequest(RequestError error) {
        if (owner.listener != null) {
            ToastUtils.showResToast(R.string.popop_add_mylist_limit);
        }
        return false;
    }

    /**
     * Cancellation reaches the user as a toast, not the listener as a failure.
     */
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
