package com.nhn.android.music.controller;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.model.entry.DownloadSaveInventory.NextAction;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.cart.request.CartApi;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

/**
 * MR download-URL request used for purchase types other than 1 and 5.
 */
class MusicDownloadService$3 extends NetworkServiceRequest<MRDownloadTrackRestApiMessage, CartApi> {
    final MusicDownloadService outerService;
    final TrackDownloadParameter parameter;
    final TrackDownloadListener listener22;
    final Track track;

    MusicDownloadService$3(MusicDownloadService service, ApiEndpointType apiType, Class classType, TrackDownloadParameter parameter, TrackDownloadListener listener22, Track track) {
        super(apiType, classType);
        outerService = service;
        this.parameter = parameter;
        this.listener22 = listener22;
        this.track = track;
    }

    @Override
    protected void requestWith(CartApi requestApi, RequestResultHandler resultHandler) {
        requestCartMrDownloadUrl(requestApi,resultHandler);
    }

    @Override
    public void onSuccess3(@NonNull MRDownloadTrackRestApiMessage message) {
        handleMrDownloadMessage(message);
    }

    protected void requestCartMrDownloadUrl(CartApi requestApi, RequestResultHandler resultHandler) {
        requestApi.getCartMrDownloadUrl(parameter).enqueue(new RetrofitCallback<MRDownloadTrackRestApiMessage>(resultHandler));
    }

    /**
     * A null result is reported as null. The download starts only when nextAction equals START and
     * applying succeeds. Every other case, including a failed apply, passes the result to the
     * listener.
     */
    public void handleMrDownloadMessage(@NonNull MRDownloadTrackRestApiMessage message) {
        MRDownloadTrackRestApiMessage.Result result = message.getResultData();

        if (result == null) {

            if (listener22 != null) {
                listener22.onDownloadTrackResult(track, (MRDownloadTrackRestApiMessage.Result) null, (RequestError) null);
            }
            return;
        }
        String nextAction = result.getNextAction();
        if (TextUtils.equals(NextAction.START.toString(), nextAction)) {
            if (outerService.applyDownloadResult(result)) {
                return;
            }
        }
        if (listener22 != null) {
            listener22.onDownloadTrackResult(track, result, (RequestError) null);
        }
    }

    /**
     * Network failures pass the error with a null result.
     */
    @Override
    public void onError2(RequestError requestError) {
        if (listener22 != null) {
            listener22.onDownloadTrackResult(track, (MRDownloadTrackRestApiMessage.Result) null, requestError);
        }
    }
}
