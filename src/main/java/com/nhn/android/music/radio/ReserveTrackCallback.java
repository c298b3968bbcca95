package com.nhn.android.music.radio;

import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.model.entry.RadioTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.RadioChannel;
import com.nhn.android.music.radio.IRadioPlayerController.RadioState;
import com.nhn.android.music.radio.response.RadioTrackListResponse;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a background refill. Failures are only logged, and the radio is never stopped from here.
 */
class ReserveTrackCallback implements ResultListener<RadioTrackListResponse> {
    final RadioManager radioPlayer;

    ReserveTrackCallback(RadioManager aTHis) {
        radioPlayer = aTHis;
    }
    @Override
    public void onFailure(RadioTrackListResponse result) {
        Logger2.error("RadioPlayerLog", "### Failed-ServerAPI - Couldn't get next radioTrack");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(RadioTrackListResponse result) {
        Logger2.warn("RadioPlayerLog", "### Succeed-ServerAPI - Reserved next radioTrack");
        if (radioPlayer.state == RadioState.OFF) {
            Logger2.debug("RadioPlayerLog", "### Skip to play next track because radio is off");
            return;
        }

        try {
            ArrayList<RadioTrack> trackList = (ArrayList<RadioTrack>) result
                    .getTrackListResult().getTrackList();
            if (trackList == null) {
                // should not be here
                return;
            } else if (trackList.size() == 0) {
                Logger2.error("RadioPlayerLog", "*** Error : radioStationList size is zero" +
                        " from result for nextRadioTrack()");
                // An empty refill does nothing, unlike NextTrackCallback, which raises error 102.
                return;
            }
            
            List<Track> list = RadioChannel.getInstance().getPrevTracks();
            ArrayList<Track> convertedTracks = new ArrayList<Track>();  // 확정 트랙리스트
            for (RadioTrack t : trackList) {
                Track track = RadioTrackHelper.toTrack(t);
                
                // 이전 트랙에 없는 트랙만 추가한다.
                if (track != null && (list == null || !list.contains(track))) {
                    convertedTracks.add(track);
                    
                }
            }

            if (convertedTracks.size() > 0) {
                 RadioChannel.getInstance().addTracks(convertedTracks);// updatePlaylist.
            }
        } catch (ClassCastException e) {
            Logger2.error("RadioPlayer", "ClassCastException happened ");
        }
    }
}
