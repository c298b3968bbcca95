/*
 * Untyped Retrofit callback that reports only whether a call succeeded. On a 2xx response it gives
 * the handler an ApiResult whose value is an anonymous RestApiResponse, not the body. On an error
 * status or a thrown failure it gives an ApiResult built from the URL plus either the status and
 * error body or the exception.
 */
package com.nhn.android.music.request.template;

import android.support.annotation.NonNull;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.Logger2;

import retrofit2.Callback;
import retrofit2.Response;

public class RawRetrofitCallback implements Callback {

    private static final String TAG = "h";

    private RequestResultHandler listener;

    public RawRetrofitCallback(RequestResultHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(@NonNull retrofit2.Call call, @NonNull Response response) {

        if (response.isSuccessful()) {
            if (this.listener != null) {
                // The value must be non-null, because a TemplateResult with a null value counts as
                // failure. getResult returns a new Object on each call and setResult discards its
                // input.
                this.listener.onSuccess(new ApiResult<RestApiResponse>(new RestApiResponse() {
                    @Override
                    public Object getResult() {
                        return new Object();
                    }

                    @Override
                    public void setResult(Object result) {
                        // do nothing
                    }
                }, response));
            }
        } else {
            String url = extractUrl(call);

            if (this.listener != null) {
                this.listener.onFailure(new ApiResult<>(url, response.code(), response.errorBody()));
            }
        }
    }

    @Override
    public void onFailure(@NonNull retrofit2.Call call, Throwable t) {
        // Logged here because ApiResult records only an HttpException. Other exceptions reach the
        // handler with no error at all.
        Logger2.logException(TAG, t, "onFailure");

        String url = extractUrl(call);

        if (listener != null) {
            listener.onFailure(new ApiResult<>(url, t));
        }
    }

    /**
     * Returns null if the request or its URL cannot be read. ApiResult accepts null and then
     * leaves the URL out of its log.
     */
    private String extractUrl(retrofit2.Call call) {
        try {
            return call.request().url().toString();
        } catch (Exception e) {
            return null;
        }
    }
}
