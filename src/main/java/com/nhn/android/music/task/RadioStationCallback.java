package com.nhn.android.music.task;

import com.nhn.android.music.model.entry.RadioStation;

/**
 * Receives the outcome of RecentRadioStationTask.
 */
public interface RadioStationCallback {

    /**
     * 
     * If radiostation is null, error
     */
    public void onCallback(boolean success, RadioStation radioStation);

}
