/*
 * Lifecycle callbacks for a request: onStart, then a success, error or cancel event, then
 * onComplete.
 */
package com.nhn.android.music.request.template.callback;

import com.nhn.android.music.request.template.RequestError;

/**
 * 기본 실행 callback listener
 * 
 */
public interface RequestListener<T> {

    public void onStart();

    public void onRequestSuccess(T response);

    /**
     * error can be null, for example when RequestCallbacks.sendEmpty reports an empty result.
     */
    public void onRequestError(RequestError error);

    public void onCancel();

    public void onComplete();

}
