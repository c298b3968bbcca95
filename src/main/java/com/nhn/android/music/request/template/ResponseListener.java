/*
 * Caller callback that receives either a non-null result or an error, which may be null.
 */
package com.nhn.android.music.request.template;

import android.support.annotation.NonNull;

public interface ResponseListener<T> {

    void onSuccess(@NonNull T result);

    void onError(RequestError error);
}
