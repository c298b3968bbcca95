/*
 * Receives the RadioStation chosen in a station selection.
 */
package com.nhn.android.music.radio;

import com.nhn.android.music.model.entry.RadioStation;

public interface RadioStationSelectListener {

    void onStationSelected(RadioStation station);
}
