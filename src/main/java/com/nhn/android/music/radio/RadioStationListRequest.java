/*
 * Starts a radio station by enqueuing RadioApi.getRadioStart with the stored parameter, wrapping
 * the supplied RequestResultHandler in a RetrofitCallback. The RadioStationListResponse is handed
 * to the optional listener in onSuccess, and onError reports failure. The parameter and listener
 * are fixed when the request is built.
 */
package com.nhn.android.music.radio;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.radio.api.RadioApi;
import com.nhn.android.music.radio.parameter.RadioParameter;
import com.nhn.android.music.radio.response.RadioStationListResponse;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

final class RadioStationListRequest extends ServiceRequest<RadioStationListResponse, RadioApi> {

    final RadioParameter parameter;

    final ResultListener listener;

    RadioStationListRequest( ApiEndpointType type, Class<RadioApi> service,
            RadioParameter parameter, ResultListener listener ) {
        super(type, service);
        this.parameter = parameter;
        this.listener = listener;
    }

    @Override
    protected void requestWith( RadioApi apiInstance, RequestResultHandler handler ) {
        apiInstance.getRadioStart(parameter).enqueue(new RetrofitCallback(handler));
    }

    @Override
    public void onSuccess( RadioStationListResponse result ) {
        // A null listener is allowed and simply discards the station list.
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    @Override
    public void onError( RequestError error ) {
        if (listener != null) {
            // Only the fact of failure reaches the listener, as a null argument.
            listener.onFailure(null);
        }
    }

}
