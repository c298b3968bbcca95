/*
 * Request that fetches ticket info and forwards the outcome to a ResultListener; checkNdriveTicket
 * pairs it with DownloadHelper$1.
 */
package com.nhn.android.music.utils;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.model.entry.NdriveTicketResponse;
import com.nhn.android.music.ndrive.service.NaverCloudService;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

final class DownloadHelper$2 extends ServiceRequest<NdriveTicketResponse, NaverCloudService> {
    final ResultListener listener;

    DownloadHelper$2(ApiEndpointType physicalApis, Class serviceName, ResultListener callback) {
        super(physicalApis, serviceName);
        this.listener = callback;
    }

    @Override
    protected void requestWith(NaverCloudService service, RequestResultHandler handler) {
        // The call is enqueued, so the reply arrives later through the handler rather than on
        // return.
        service.getNdriveTicketInfo().enqueue(new RetrofitCallback(handler));
    }

    @Override
    public void onSuccess(NdriveTicketResponse result) {
        // With no listener the reply is dropped.
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    @Override
    public void onError(RequestError error) {
        // The RequestError is discarded and onFailure gets null, so the listener sees every error
        // the same way.
        if (listener != null) {
            listener.onFailure(null);
        }
    }
}
