package com.nhn.android.music.request.template.base;

import android.support.annotation.NonNull;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RequestType;
import com.nhn.android.music.request.template.callback.ErrorDispatcher;
import com.nhn.android.music.request.template.callback.ErrorHandler;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.utils.NetworkStater;

/**
 * 네트워크 상태를 체크하고 ServiceRequest를 호출하여 결과를 Listener로 전달하고 error 발생시 errorhandler로 자동 처리한다.
 * 네트워크가 연결되어 있지 않으면 리스너로 cancel 콜백 리턴
 * 
 * 기본 에러처리 정책은
 * errorhandler에 {@link ErrorHandler#isBadRequest(RequestError)} ...
 * {@link ErrorHandler#isServerError(RequestError)} 까지 모두 <code>true</code>
 * 리턴으로 에러 처리한다.
 */
public abstract class NetworkServiceRequest<RESPONSE, SERVICE> extends ServiceRequest<RESPONSE, SERVICE> implements
        RequestListener<RESPONSE>, ErrorHandler {

    public NetworkServiceRequest(ApiEndpointType apiType, Class<SERVICE> serviceClass) {
        super(apiType, serviceClass);
    }

    /**
     * onStart always fires first. With no connection and not local, onCancel then onComplete
     * fire and no request is sent.
     */
    @Override
    public final void execute() {
        onStart();

        if (!local && !NetworkStater.getInstance().isNetworkConnected()) {
            onCancel();
            onComplete();
        } else {
            super.execute();
        }
    }

    /**
     * onComplete always runs after onRequestSuccess.
     */
    @Override
    public final void onSuccess(RESPONSE response) {
        onRequestSuccess(response);
        onComplete();
    }

    /**
     * ErrorDispatcher picks the ErrorHandler check by status code. onRequestError runs only when
     * that check returns true, but onComplete always runs. A null error always reaches
     * onRequestError.
     */
    @Override
    public final void onError(RequestError error) {
        if (ErrorDispatcher.dispatchError(this, error)) {
            onRequestError(error);
        }
        onComplete();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRequestSuccess(@NonNull RESPONSE response) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Every check returns true by default, so every status reaches onRequestError. Override a check
     * to return false and onRequestError is skipped for that status.
     */
    @Override
    public boolean isBadRequest(RequestError error) {
        return true;
    }

    @Override
    public boolean isUnauthorized(RequestError error) {
        return true;
    }

    @Override
    public boolean isForbidden(RequestError error) {
        return true;
    }

    @Override
    public boolean isNotFound(RequestError error) {
        return true;
    }

    @Override
    public boolean isConflict(RequestError error) {
        return true;
    }

    @Override
    public boolean isServerError(RequestError error) {
        return true;
    }

    @Override
    public void onRequestError(RequestError error) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public RequestType getRequestType() {
        return RequestType.REQUEST;
    }

}
