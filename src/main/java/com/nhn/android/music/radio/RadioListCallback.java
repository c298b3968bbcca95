/*
 * Delivers a station list load result; RadioStationLoader passes false and a null list on failure.
 */
package com.nhn.android.music.radio;

import com.nhn.android.music.model.entry.RadioStation;

import java.util.ArrayList;

public interface RadioListCallback {

    void onCallback(boolean success, ArrayList<RadioStation> radioList);
}
