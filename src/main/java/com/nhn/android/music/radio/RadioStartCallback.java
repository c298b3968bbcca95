package com.nhn.android.music.radio;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.model.entry.RadioStation;
import com.nhn.android.music.playlist.RadioChannel;
import com.nhn.android.music.radio.IRadioPlayerController.RadioState;
import com.nhn.android.music.radio.response.RadioStationListResponse;
import com.nhn.android.music.utils.Logger2;

import java.util.List;

/**
 * Handles the station list for logged-in users and starts the first next-track request.
 */
class RadioStartCallback implements ResultListener<RadioStationListResponse> {
    final RadioManager radioPlayer;

    RadioStartCallback(RadioManager aTHis) {
        radioPlayer = aTHis;
    }

    @Override
    public void onFailure(RadioStationListResponse result) {
        Logger2.error("RadioPlayerLog", "### Failed-ServerAPI - startRadio()");
        RadioPosition error = new RadioPosition(104);
        radioPlayer.handleError(error);
    }

    @Override
    public void onSuccess(RadioStationListResponse result) {
        Logger2.warn("RadioPlayerLog", "### Succeed-ServerAPI - startRadio()");
        // A response that arrives after endRadio is ignored.
        if (radioPlayer.state == RadioState.OFF)
            return;

        try {
            List<RadioStation> radioStationList = result
                    .getStationListResult().getRadioStationList();
            // A missing list maps to code 102, which means the station cannot start.
            if (radioStationList == null) {
                // server returns no station list
                RadioPosition error = new RadioPosition(102);
                radioPlayer.handleError(error);
                return;
            }

            // 저장된 Play List , 및 이전 Track List 초기화 합니다.
            RadioChannel.getInstance().clearPlayList();
            RadioChannel.getInstance().clearPrevTracks();

            if (radioStationList.size() == 0) {
                // server returns zero station
                RadioPosition error = new RadioPosition(102);
                radioPlayer.handleError(error);
                return;
            }

            // Only the first station is used; any others are ignored.
            RadioStation radioStation = radioStationList.get(0);
            if (radioStation == null) {
                // server returns null station
                RadioPosition error = new RadioPosition(102);
                radioPlayer.handleError(error);
                return;
            }

            Logger2.warn("RadioPlayerLog", "## startRadio - Received radio type : "
                    + radioStation.getRadioType());
            Logger2.warn("RadioPlayerLog", "## startRadio - Received radio seed : "
                    + radioStation.getSeed());

            // 라디오 인식정보 셋팅
            boolean isNextTrack = false;
            String currentRadioType = radioStation.getRadioType().getType();
            // Each type code maps to a fixed radioType number: track=0, artist=1, genre=2,
            // daily=3. An unknown code sends no request and falls into the 104 error.
            if ("track".equals(currentRadioType)) {
                // 노래 라디오
                isNextTrack = RadioTrackHelper.requestNextTrack(0, radioStation.getSeed(),
                        -1, true, radioPlayer.nextTrackCallback);
            } else if ("artist".equals(currentRadioType)) {
                // 아티스트 라디오
                isNextTrack = RadioTrackHelper.requestNextTrack(1, radioStation.getSeed(),
                        -1, true, radioPlayer.nextTrackCallback);
            } else if ("genre".equals(currentRadioType)) {
                // 장르 라디오
                isNextTrack = RadioTrackHelper.requestNextTrack(2, radioStation.getSeed(),
                        -1, true, radioPlayer.nextTrackCallback);
            } else if ("daily".equals(currentRadioType)) {
                // 데일리 믹스
                isNextTrack = RadioTrackHelper.requestNextTrack(3, radioStation.getSeed(),
                        -1, true, radioPlayer.nextTrackCallback);
            }
            if (!isNextTrack) {
                RadioPosition error = new RadioPosition(104);
                radioPlayer.handleError(error);
                return;
            }

            // The seed title and adult flag come from the server station, not from the startRadio
            // arguments.
            radioPlayer.setState(RadioState.LOADING_NEXT_TRACK);
            radioPlayer.seedTitle = radioStation.getSeedTitle();
            radioPlayer.adult = radioStation.isAdult();
            
            new Handler(Looper.getMainLooper()).post(
                    new StationReadyNotifier(this, radioStation));

        } catch (Exception e) {
            Logger2.error("RadioPlayer",
                    Log.getStackTraceString(e));
            RadioPosition error = new RadioPosition(104);
            radioPlayer.handleError(error);
        }
    }

}
