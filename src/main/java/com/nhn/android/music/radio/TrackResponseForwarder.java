package com.nhn.android.music.radio;

import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.radio.response.RadioDefaultRestResponse;

/**
 * Passes both outcomes straight to the caller's listener. The callback must not be null.
 */
class TrackResponseForwarder implements ResultListener<RadioDefaultRestResponse> {
    final RadioManager radioPlayer;
    final ResultListener callback;

    TrackResponseForwarder(RadioManager aTHis, ResultListener resultCallback) {
        radioPlayer = aTHis;
        callback = resultCallback;
    }
    @Override
    public void onSuccess(RadioDefaultRestResponse result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(RadioDefaultRestResponse result) {
        callback.onFailure(result);
    }
}
