/*
 * Sends play logs for JammLog entries to the REST LOG endpoint. send builds a query parameter
 * holding the play type and runs a ServiceRequest on a ParallelRequestManager. The Retrofit call
 * takes the log's origin type, origin id and content id, and the outcome goes to the optional
 * SendCallback.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.request.template.RawRetrofitCallback;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;

public class ContentPlayLogSender implements LogSender {

    /**
     * Created once in the constructor and reused for every send.
     */
    private ParallelRequestManager requestManager;

    public ContentPlayLogSender() {
        requestManager = ParallelRequestManager.create();
    }

    @Override
    public void send(PlaybackLog playbackLog, int repeatCount, int delayTime, final SendCallback callback) {
        // Null input and any other PlaybackLog subtype are dropped without calling the callback.
        if (playbackLog == null || !(playbackLog instanceof JammLog)) {
            return;
        }

        final JammLog jammLog = (JammLog) playbackLog;

        final OriginTypeLogParam param = OriginTypeLogParam.newInstance();
        // A pre-play log sends PRE_PLAY and any other sends ALL_PLAY, as the play type query
        // parameter.
        param.setPlayType(jammLog.isPrePlay() ? "PRE_PLAY" : "ALL_PLAY");
        requestManager.run(new ServiceRequest<RestApiResponse, PlaybackLogApi>(RestfulApiType.LOG, PlaybackLogApi.class) {
            @Override
            protected void requestWith(PlaybackLogApi service, RequestResultHandler resultHandler) {
                // The three ids fill the POST path in PlaybackLogApi, and RawRetrofitCallback is
                // given resultHandler to report the response.
                service.sendLog(jammLog.getOriginType(), jammLog.getOriginId(), jammLog.getContentId(), param).enqueue(new RawRetrofitCallback(resultHandler));
            }

            @Override
            public void onSuccess(RestApiResponse result) {
                // The callback is optional; when it is null the result is dropped.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(RequestError error) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
