package com.nhn.android.music.request.template.base;

import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RequestType;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.NetworkStater;

/**
 * 네트워크 상태를 체크한 후 Request를 실행한다. 네트워크가 연결되어 있지 않으면 리스너로 cancel 콜백 리턴
 * 
 */
public abstract class NetworkCheckedRequest<T> extends CallbackRequest<T> implements RequestListener<T> {

    /**
     * onStart always fires first. With no connection and not local, onCancel then onComplete
     * fire and no request is sent. Otherwise CallbackRequest runs it.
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
     * These are final so that onComplete follows both onRequestSuccess and onRequestError.
     * Subclasses override those hooks instead.
     */
    @Override
    public final void onSuccess(T response) {
        onRequestSuccess(response);
        onComplete();
    }

    @Override
    public final void onError(RequestError error) {
        onRequestError(error);
        onComplete();
    }

    @Override
    protected abstract void request(RequestResultHandler resultHandler);

    @Override
    public void onStart() {

    }

    @Override
    public void onRequestSuccess(T response) {

    }

    @Override
    public void onRequestError(RequestError error) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public RequestType getRequestType() {
        return RequestType.REQUEST;
    }

}
