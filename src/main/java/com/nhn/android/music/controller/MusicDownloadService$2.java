package com.nhn.android.music.controller;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.mymusic.cart.request.CartApi;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

/**
 * Cart download-URL request for purchase types 1 and 5. Its result goes through
 * applyDownloadResult.
 */
class MusicDownloadService$2 extends NetworkServiceRequest<DownloadTrackRestApiMessage, CartApi> {
    final MusicDownloadService outerService;
    final TrackDownloadParameter parameter;
    final TrackDownloadListener listener21;
    final Track track;

    MusicDownloadService$2(MusicDownloadService service, ApiEndpointType apiType, Class classType, TrackDownloadParameter parameter, TrackDownloadListener listener21, Track track) {
        super(apiType, classType);
        outerService = service;
        this.parameter = parameter;
        this.listener21 = listener21;
        this.track = track;
    }

    @Override
    protected void requestWith(CartApi requestApi, RequestResultHandler resultHandler) {
        requestCartDownloadUrl(requestApi,resultHandler);
    }

    @Override
    public void onSuccess3(@NonNull DownloadTrackRestApiMessage message) {
        handleDownloadMessage(message);
    }

    protected void requestCartDownloadUrl(CartApi requestApi, RequestResultHandler resultHandler) {
        requestApi.getCartTrackDownloadUrl(parameter).enqueue(new RetrofitCallback<DownloadTrackRestApiMessage>(resultHandler));
    }

    /**
     * An empty or missing auth code reports a null result. Code "000" applies the result, and the
     * listener hears from it only if applying fails. Any other code is passed to the listener
     * unchanged.
     */
    public void handleDownloadMessage(@NonNull DownloadTrackRestApiMessage message) {
        DownloadTrackRestApiMessage.Result result = message.getResultData();

        if (result == null || TextUtils.isEmpty(result.getAuthCode())) {
            if(listener21 != null) {
                listener21.onDownloadTrackResult(track , (DownloadTrackRestApiMessage.Result) null, (RequestError) null);
            }

            return;
        }
        if (TextUtils.equals(result.getAuthCode(), "000")) {

            if (!outerService.applyDownloadResult(result)) {
                if (listener21 != null) {
                    listener21.onDownloadTrackResult(track , result, (RequestError) null);
                }
            }
        } else {
            if (listener21 != null) {
                listener21.onDownloadTrackResult(track , result, (RequestError) null);
            }
        }
    }

    /**
     * Network failures pass the error with a null result.
     */
    @Override
    public void onError2(RequestError requestError) {
        if (listener21 != null) {
            listener21.onDownloadTrackResult(track , (DownloadTrackRestApiMessage.Result) null, requestError);
        }
    }
}
