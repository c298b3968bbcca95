/*
 * Fetches the next radio tracks through RadioApi.getNextRadioTrack and passes the
 * RadioTrackListResponse to an optional listener. Besides the parameter and listener, it keeps
 * whether this is the first request and the numeric radio type. onSuccess uses those two values to
 * decide whether to call markEnded on the response before delivering it.
 */
package com.nhn.android.music.radio;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.radio.api.RadioApi;
import com.nhn.android.music.radio.parameter.RadioParameter;
import com.nhn.android.music.radio.response.RadioTrackListResponse;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

final class RadioNextTrackRequest extends
        ServiceRequest<RadioTrackListResponse, RadioApi> {

    final RadioParameter parameter;

    final ResultListener listener;

    final boolean isFirst;

    /**
     * Same numbering as RadioTrackHelper, where 0 is the track radio; for example isFirst true
     * with index 0 marks the response, while index 1 leaves it unmarked.
     */
    final int radioTypeIndex;

    RadioNextTrackRequest( ApiEndpointType type, Class<RadioApi> service,
            RadioParameter parameter, ResultListener listener, boolean isFirst, int radioTypeIndex ) {
        super(type, service);
        this.parameter = parameter;
        this.listener = listener;
        this.isFirst = isFirst;
        this.radioTypeIndex = radioTypeIndex;
    }

    @Override
    protected void requestWith( RadioApi apiInstance,
            RequestResultHandler handler ) {
        apiInstance.getNextRadioTrack(parameter).enqueue(
                new RetrofitCallback(handler));
    }

    @Override
    public void onSuccess( RadioTrackListResponse result ) {
        // Without a listener the response is neither marked nor delivered.
        if (listener != null) {
            // the first response of a track radio gets flagged
            if (result != null && isFirst && radioTypeIndex == 0)
                result.markEnded();

            listener.onSuccess(result);
        }
    }

    @Override
    public void onError( RequestError error ) {
        if (listener != null) {
            // Failures reach the listener as onFailure(null); the RequestError is not forwarded.
            listener.onFailure(null);
        }
    }
}
