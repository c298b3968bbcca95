/*
 * Registers the logged-in user with the cloud drive through setRegisterUserInfo and passes the
 * result to an optional listener. buildRegisterParams needs no cached user info and never returns
 * null. A missing login only drops the userid entry. Unlike UserInfoRequest, onSuccess does not
 * store the response in DataManager. onError calls onDownloadFailed with null.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.ndrive.listener.INCloudListListener;
import com.nhn.android.music.ndrive.model.NCloudRegisterUserResult;
import com.nhn.android.music.ndrive.service.NaverCloudService;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

class RegisterUserRequest extends ServiceRequest<NCloudRegisterUserResult, NaverCloudService> {
    final NdriveHelper helper;
    final INCloudListListener listener;

    RegisterUserRequest(NdriveHelper helper, ApiEndpointType endpointType, Class fallback, INCloudListListener listener) {
        super(endpointType, fallback);
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    protected void requestWith(NaverCloudService apiInterface, RequestResultHandler resultHandler) {
        apiInterface.setRegisterUserInfo(helper.buildRegisterParams()).enqueue(new RetrofitCallback(resultHandler));
    }

    @Override
    public void onSuccess(NCloudRegisterUserResult result) {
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
