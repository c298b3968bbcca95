/*
 * Asks the cloud-drive service how many music items sit under one folder and passes the outcome to
 * an optional listener. requestWith sends the map from NdriveHelper.buildListParams through
 * getMusicListCount, with a RetrofitCallback wrapping the supplied result handler. onSuccess hands
 * the count result to the listener. onError reports failure with a null argument, so the
 * RequestError is not passed on.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.ndrive.listener.INCloudListListener;
import com.nhn.android.music.ndrive.model.NCloudListCountResult;
import com.nhn.android.music.ndrive.service.NaverCloudService;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

class ListCountRequest extends ServiceRequest<NCloudListCountResult, NaverCloudService> {
    final NdriveHelper helper;
    final String path;
    final INCloudListListener listener;

    ListCountRequest(NdriveHelper helper, ApiEndpointType endpointType, Class fallback, String path, INCloudListListener listener) {
        super(endpointType, fallback);
        this.helper = helper;
        this.path = path;
        this.listener = listener;
    }

    @Override
    protected void requestWith(NaverCloudService apiInterface, RequestResultHandler resultHandler) {
        // buildListParams returns null when no cloud-drive user info is cached, so UserInfoRequest
        // has to have succeeded before this call. A null path becomes the root "/".
        apiInterface.getMusicListCount(helper.buildListParams(path)).enqueue(new RetrofitCallback(resultHandler));
    }

    @Override
    public void onSuccess(NCloudListCountResult result) {
        if (listener != null) {
            listener.onDownloadCompleted(result);
        }
    }

    @Override
    public void onError(RequestError e) {
        if (listener != null) {
            listener.onDownloadFailed(null);
        }
    }
}
