/*
 * Sends one EventLogBatch through PlaybackLogApi on the default audio platform API and reports the
 * outcome to the given handler. Success requires a non-null response with an HTTP 2xx status;
 * anything else counts as failure.
 */
package com.nhn.android.music.playback.log.event;

import com.nhn.android.music.api.type.AudioPlatformApiType;
import com.nhn.android.music.request.template.RawRetrofitCallback;
import com.nhn.android.music.request.template.ApiResult;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

import retrofit2.Call;
import retrofit2.Response;

public class PlaybackLogRequest extends NetworkServiceRequest<RawRetrofitCallback, PlaybackLogApi> {

    private String contentIds;
    private EventLogBatch body;

    public PlaybackLogRequest(String contentIds, EventLogBatch body) {
        super(AudioPlatformApiType.DEFAULT, PlaybackLogApi.class);
        this.contentIds = contentIds;
        this.body = body;
    }

    @Override
    protected void requestWith(PlaybackLogApi service, final RequestResultHandler handler) {
        Call<RawRetrofitCallback> call = service.sendLog(contentIds, body);
        try {
            // execute is synchronous and blocks the calling thread until a response or an error
            // arrives.
            Response<RawRetrofitCallback> response = call.execute();
            if (response != null && response.isSuccessful()) {
                // The success result wraps a new RawRetrofitCallback built around the handler, and
                // the response body is not passed on.
                handler.onSuccess(new ApiResult<>(new RawRetrofitCallback(handler)));
            } else {
                // A non-2xx status and a thrown exception both report failure with null, so the
                // handler cannot tell them apart.
                handler.onFailure(null);
            }
        } catch (Exception e) {
            handler.onFailure(null);
        }
    }
}
