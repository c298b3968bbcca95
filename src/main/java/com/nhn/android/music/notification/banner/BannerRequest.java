/*
 * Network request that loads the startup banner list from the notification API. The superclass is
 * given the NOTIFICATION API type and the BannerApi interface. It then calls requestWith with a
 * BannerApi instance, and the Retrofit call is queued asynchronously with its outcome routed to
 * the given handler.
 */
package com.nhn.android.music.notification.banner;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

public class BannerRequest extends NetworkServiceRequest<BannerResponse, BannerApi> {

    public BannerRequest() {
        super(RestfulApiType.NOTIFICATION, BannerApi.class);
    }

    @Override
    protected void requestWith(BannerApi api, RequestResultHandler handler) {
        // The RetrofitCallback passes the asynchronous success or failure of the GET on to the
        // handler.
        api.getBanners().enqueue(new RetrofitCallback(handler));
    }
}
