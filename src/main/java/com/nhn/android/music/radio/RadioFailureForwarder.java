package com.nhn.android.music.radio;

import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.radio.response.RadioDefaultRestResponse;

/**
 * Forwards results to the caller's listener. On success it sets startFailed to true before
 * forwarding.
 */
class RadioFailureForwarder implements ResultListener<RadioDefaultRestResponse> {
    final RadioManager radioPlayer;
    final ResultListener callback;

    RadioFailureForwarder(RadioManager aTHis, ResultListener resultCallback) {
        radioPlayer = aTHis;
        callback = resultCallback;
    }
    @Override
    public void onFailure(RadioDefaultRestResponse response) {
        callback.onFailure(response);
    }

    @Override
    public void onSuccess(RadioDefaultRestResponse response) {
        radioPlayer.startFailed = true;
        callback.onSuccess(response);
    }
}
