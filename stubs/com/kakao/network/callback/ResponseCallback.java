package com.kakao.network.callback;

import com.kakao.network.ErrorResult;

/** Stand-in for the Kakao SDK's response callback (Kakao share service, not served). */
public abstract class ResponseCallback<T> {
    public abstract void onFailure(ErrorResult errorResult);

    public abstract void onSuccess(T result);
}
