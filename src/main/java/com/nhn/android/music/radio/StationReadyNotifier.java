package com.nhn.android.music.radio;

import com.nhn.android.music.model.entry.RadioStation;

/**
 * Posted to the main looper. It announces the chosen station, then tells listeners playback has
 * started.
 */
class StationReadyNotifier implements Runnable {
    final RadioStartCallback owner;
    final RadioStation station;
    StationReadyNotifier(RadioStartCallback aTHis, RadioStation radioStation) {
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
