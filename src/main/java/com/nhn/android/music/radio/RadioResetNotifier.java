package com.nhn.android.music.radio;

import com.nhn.android.music.model.entry.RadioStation;

/**
 * Same as StationReadyNotifier, used for the reset path.
 */
class RadioResetNotifier implements Runnable {
    final RadioResetCallback owner;
    final RadioStation station;
    RadioResetNotifier(RadioResetCallback aTHis, RadioStation radioStation) {
        owner = aTHis;
        station = radioStation;
    }
    @Override
    public void run() {
        if (owner.radioPlayer.stationListener != null) {
            owner.radioPlayer.stationListener.onStationSelected(station);
        }
        
        for (RadioPlayerListener l : owner.radioPlayer.listeners) {
            if (l != null)
                l.onPlaybackStarted();
        }  
    }
}
