/*
 * Loads the logged-in user's cloud-drive info through requestUserInfo, using
 * NdriveHelper.buildAuthParams. buildAuthParams returns null when nobody is logged in. On success
 * the response body is cached in DataManager, and the listener is called after that. The cache is
 * what NdriveHelper's list, download-URL and signing methods read, so they return null until this
 * request has succeeded. onError calls onDownloadFailed with null.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.ndrive.listener.INCloudListListener;
import com.nhn.android.music.ndrive.model.NCloudRegisterUserResult;
import com.nhn.android.music.ndrive.model.datamanager.DataManager;
import com.nhn.android.music.ndrive.service.NaverCloudService;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

class UserInfoRequest extends ServiceRequest<NCloudRegisterUserResult, NaverCloudService> {
    final NdriveHelper helper;
    final INCloudListListener listener;

    UserInfoRequest(NdriveHelper helper, ApiEndpointType endpointType, Class fallback, INCloudListListener listener) {
        super(endpointType, fallback);
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    protected void requestWith(NaverCloudService apiInterface, RequestResultHandler resultHandler) {
        apiInterface.requestUserInfo(helper.buildAuthParams()).enqueue(new RetrofitCallback(resultHandler));
    }

    @Override
    public void onSuccess(NCloudRegisterUserResult result) {
        // Caching comes first so that a listener starting a list or URL call right away already
        // sees useridx and cmsdomain.
        DataManager.getInstance().setNCloudUserInfo(result.getResponse());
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
