/*
 * Adapts a ResultListener to a RequestResultHandler. A success wraps the response in an ApiResult
 * and passes it on, while a failure discards the response and reports null.
 */
package com.nhn.android.music.callback;

import android.support.annotation.NonNull;

import com.nhn.android.music.request.template.ApiResult;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

public class ResultCallbackWrapper<T> implements ResultListener<T> {

    private final RequestResultHandler resultHandler;

    public ResultCallbackWrapper(@NonNull RequestResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onSuccess(T response) {
        resultHandler.onSuccess(new ApiResult<>(response));
    }

    @Override
    public void onFailure(T response) {
        // The failure payload is dropped, so the handler never sees the response given here.
        resultHandler.onFailure(null);
    }
}
