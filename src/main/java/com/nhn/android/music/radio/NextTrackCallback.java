package com.nhn.android.music.radio;

import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.model.entry.RadioTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playlist.RadioChannel;
import com.nhn.android.music.radio.IRadioPlayerController.RadioState;
import com.nhn.android.music.radio.response.RadioTrackListResponse;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;

/**
 * Handles the next-track response that begins playback: it adds the tracks and plays from index 0.
 */
class NextTrackCallback implements ResultListener<RadioTrackListResponse> {
    final RadioManager radioPlayer;
    NextTrackCallback(RadioManager aTHis) {
        radioPlayer = aTHis;
    }
    @Override
    public void onFailure(RadioTrackListResponse result) {
        Logger2.error("RadioPlayerLog", "### Failed-ServerAPI - Couldn't get next radioTrack");
        RadioPosition error = new RadioPosition(104);
        radioPlayer.handleError(error);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(RadioTrackListResponse result) {
        Logger2.warn("RadioPlayerLog", "### Succeed-ServerAPI - Get the next radioTrack");
        if (radioPlayer.state == RadioState.OFF) {
            Logger2.debug("RadioPlayerLog", "### Skip to " +
                    "play next track because radio is off");
            return;
        }

        try {
            ArrayList<RadioTrack> trackList = (ArrayList<RadioTrack>) result
                    .getTrackListResult().getTrackList();
            // A null list returns without an error, so the state stays LOADING_NEXT_TRACK.
            if (trackList == null) {
                // should not be here
                return;
            } else if (trackList.size() == 0) {
                Logger2.error("RadioPlayerLog", "*** Error : radioStationList size is zero" +
                        " from result for nextRadioTrack()");

                RadioPosition error = new RadioPosition(102);
                radioPlayer.handleError(error);
                return;
            }

            // 마지막 결과인 경우 시드 트랙을 맨 앞으로 이동
            ArrayList<RadioTrack> resultTracks;
            // On the final batch, the seed track moves to the front. If several tracks match the
            // seed, each one is put at index 0, so the last match ends up first.
            if (result.isEnded()) {
                ArrayList<RadioTrack> newTrackList = new ArrayList<RadioTrack>();
                for (RadioTrack t : trackList) {
                    if (t.getTrackId() == radioPlayer.seed) {
                        newTrackList.add(0, t);
                    } else {
                        newTrackList.add(t);
                    }
                }
                // newTrackList has the same size as trackList, so this check only matters for an
                // empty list, which is already handled above.
                if (newTrackList.size() > 0) {
                    resultTracks = newTrackList;
                } else {
                    resultTracks = trackList;
                }
            } else {
                resultTracks = trackList;
            }
            
            ArrayList<Track> convertedTracks = new ArrayList<Track>();
            for (RadioTrack t : resultTracks) {
                Track track = RadioTrackHelper.toTrack(t);
                
                if (track != null){
                    convertedTracks.add(track);
                    
                }
            }

            // Playback starts only if at least one track converted successfully.
            if (convertedTracks.size() > 0) {
                 RadioChannel.getInstance().addTracks(convertedTracks);// updatePlaylist
                 PlaybackControl.playAtIndex(0);
            }
        } catch (ClassCastException e) {
            Logger2.error("RadioPlayer", "ClassCastException happened ");
        }
    }
}
