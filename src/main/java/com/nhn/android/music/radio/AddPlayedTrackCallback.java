package com.nhn.android.music.radio;

import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.playlist.RadioChannel;
import com.nhn.android.music.radio.response.RadioDefaultRestResponse;
import com.nhn.android.music.utils.Logger2;

/**
 * Handles the played-track report and refills the queue when it runs low.
 */
class AddPlayedTrackCallback implements ResultListener<RadioDefaultRestResponse> {
    final RadioManager radioPlayer;
    final int position;
    AddPlayedTrackCallback(RadioManager aTHis, int pos) {
        radioPlayer = aTHis;
        position = pos;
    }

    @Override
    public void onSuccess(RadioDefaultRestResponse result) {
        Logger2.debug("RadioPlayerLog", "### Succeed-ServerAPI - Add the played radio track");

        // 남은 트랙이 4개 미만이면 다음 트랙을 예약한다.
        int count = RadioChannel.getInstance().getItemCount();
        // The index stored in the timer is sent as the reference id for the next-track request.
        if (count < 4) {
            RadioTrackHelper.requestNextTrack(radioPlayer.radioType, radioPlayer.seed, position, false,
                    radioPlayer.reserveCallback);
        }

    }

    @Override
    public void onFailure(RadioDefaultRestResponse result) {
        Logger2.error("RadioPlayerLog", "### Failed-ServerAPI - Failed the played radio track");

    }

}
