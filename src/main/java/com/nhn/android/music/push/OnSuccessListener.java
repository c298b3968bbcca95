/*
 * Callback that receives a successful response of type T.
 */
package com.nhn.android.music.push;

public interface OnSuccessListener<T> {
    void onSuccess(T response);
}
