/*
 * Feeds a radio station list response into RecentRadioStationTask. On success it stores the first
 * station and status 0, and on failure it sets status -1. It clears running in both cases unless
 * the task was cancelled.
 */
package com.nhn.android.music.task;

import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.model.entry.RadioStation;
import com.nhn.android.music.radio.response.RadioStationListResponse;

import java.util.ArrayList;

class RadioStationListCallbackAdapter implements ResultListener<RadioStationListResponse>{

    final RecentRadioStationTask task;

    RadioStationListCallbackAdapter(RecentRadioStationTask task) {
        this.task=task;
    }

    @Override
    public void onFailure(RadioStationListResponse response) {
        if (task.isCancelled()) {
            return;
        }
        task.status = -1;
        task.setRunning(false);
    }

    @Override
    public void onSuccess(RadioStationListResponse result) {
        if (task.isCancelled()) {
            return;
        }

        // A null response, a missing result or an empty list leaves status and radioStation as
        // they were, and running is still cleared below.
        if (result != null && result.getStationListResult() != null) {
            ArrayList<RadioStation> stationList = (ArrayList<RadioStation>) result.getStationListResult()
                    .getRadioStationList();
            if (stationList != null && stationList.size() > 0) {
                task.status = 0;
                // Only the first station in the list is kept.
                task.radioStation = stationList.get(0);
            }
        }
        task.setRunning(false);
    }
}
