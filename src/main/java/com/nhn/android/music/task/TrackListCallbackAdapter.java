/*
 * Writes a track list response into ListenUrlTask: the tracks and a status code, then clears
 * running so the loop in runInBackground ends.
 */
package com.nhn.android.music.task;

import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.utils.CollectionUtils;

class TrackListCallbackAdapter implements ResultListener<TrackListResponse> {

    final ListenUrlTask task;

    TrackListCallbackAdapter(ListenUrlTask task) {
        this.task=task;
    }

    @Override
    public void onFailure(TrackListResponse response) {
        if (task.isCancelled()) {
            return;
        }

        task.status = 6;
        task.setRunning(false);
    }

    @Override
    public void onSuccess(TrackListResponse result) {

        if (task.isCancelled()) {
            return;
        }

        // A missing typed result is treated like a request error and gets status 6.
        if(result.getTypedResult()==null){
            task.status = 6;
            task.setRunning(false);
            return;
        }

        task.tracks = result.getItems();
        // A list that CollectionUtils judges empty gives status 7, which handleResult reports as
        // failure.
        if (CollectionUtils.isEmpty(task.tracks))
            task.status = 7;
        else
            task.status = 0;

        task.setRunning(false);
    }
}
