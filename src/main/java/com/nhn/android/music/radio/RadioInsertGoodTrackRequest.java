/*
 * Records a "good" rating for a radio track by enqueuing RadioApi.getInsertGoodTrack with the
 * stored parameter, wrapping the supplied RequestResultHandler in a RetrofitCallback. The
 * RadioDefaultRestResponse goes to the optional listener through onSuccess, and onError turns any
 * failure into a bare onFailure call. Parameter and listener are set once in the constructor and
 * never change.
 */
package com.nhn.android.music.radio;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.radio.api.RadioApi;
import com.nhn.android.music.radio.parameter.RadioParameter;
import com.nhn.android.music.radio.response.RadioDefaultRestResponse;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

final class RadioInsertGoodTrackRequest extends
        ServiceRequest<RadioDefaultRestResponse, RadioApi> {

    final RadioParameter parameter;

    final ResultListener listener;

    RadioInsertGoodTrackRequest( ApiEndpointType type, Class<RadioApi> service,
            RadioParameter parameter, ResultListener listener ) {
        super(type, service);
        this.parameter = parameter;
        this.listener = listener;
    }

    @Override
    protected void requestWith( RadioApi apiInstance,
            RequestResultHandler handler ) {
        apiInstance.getInsertGoodTrack(parameter).enqueue(
                new RetrofitCallback(handler));
    }

    @Override
    public void onSuccess( RadioDefaultRestResponse result ) {
        // With no listener the result is discarded rather than treated as an error.
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    @Override
    public void onError( RequestError error ) {
        if (listener != null) {
            // The listener gets null instead of the RequestError, so it cannot tell one failure
            // cause from another.
            listener.onFailure(null);
        }
    }
}
