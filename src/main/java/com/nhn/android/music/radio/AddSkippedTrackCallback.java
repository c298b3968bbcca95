package com.nhn.android.music.radio;

import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.radio.response.RadioDefaultRestResponse;
import com.nhn.android.music.utils.Logger2;

/**
 * Handles the skipped-track report. Results are only logged and radio state does not change.
 */
class AddSkippedTrackCallback implements ResultListener<RadioDefaultRestResponse> {
    final RadioManager radioPlayer;

    AddSkippedTrackCallback(RadioManager aTHis) {
        radioPlayer = aTHis;
    }
    @Override
    public void onSuccess(RadioDefaultRestResponse result) {
        Logger2.debug("RadioPlayerLog", "### Succeed-ServerAPI - Add the skipped radio track");

    }

    @Override
    public void onFailure(RadioDefaultRestResponse result) {
        Logger2.error("RadioPlayerLog", "### Failed-ServerAPI - Add the skipped radio track");        
    }

}
