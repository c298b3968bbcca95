/*
 * Typed Retrofit callback that turns each call outcome into an ApiResult for a
 * RequestResultHandler. A 2xx response goes to onSuccess with the parsed body and the response. An
 * error status goes to onFailure with the URL, the status and the error body. A transport failure
 * goes to onFailure with the URL and the exception.
 */
package com.nhn.android.music.request.template;

import android.support.annotation.NonNull;

import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.Logger2;

import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCallback<T> implements Callback<T> {

    private static final String TAG = "g";

    private RequestResultHandler listener;

    public RetrofitCallback(RequestResultHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(@NonNull retrofit2.Call<T> call, @NonNull Response<T> response) {
        if (response.isSuccessful()) {
            // May be null for a 2xx without content such as 204. It is still reported through
            // onSuccess, but BaseRequestTemplate.deliverResponse treats a null value as failure.
            T value = response.body();
            if (this.listener != null) {
                this.listener.onSuccess(new ApiResult<>(value, response));
            }
        } else {
            String url = extractUrl(call);

            if (this.listener != null) {
                this.listener.onFailure(new ApiResult<>(url, response.code(), response.errorBody()));
            }
        }
    }

    @Override
    public void onFailure(@NonNull retrofit2.Call<T> call, Throwable t) {
        // Logged here because ApiResult records an error only for HttpException.
        Logger2.logException(TAG, t, "onFailure");

        String url = extractUrl(call);

        if (listener != null) {
            listener.onFailure(new ApiResult<>(url, t));
        }
    }

    private String extractUrl(retrofit2.Call call) {
        try {
            return call.request().url().toString();
        } catch (Exception e) {
            return null;
        }
    }
}
