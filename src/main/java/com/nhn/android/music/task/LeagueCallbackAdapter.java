/*
 * Turns a league content response into ListenUrlTask state. It writes the tracks and a status
 * code, then clears running so the task's wait loop in runInBackground ends.
 */
package com.nhn.android.music.task;

import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.league.LegacyLeagueContentResponse;
import com.nhn.android.music.league.MusicianLeagueTrackConverter;

class LeagueCallbackAdapter implements ResultListener<LegacyLeagueContentResponse> {

    final ListenUrlTask task;

    LeagueCallbackAdapter(ListenUrlTask task) {
        this.task=task;
    }

    @Override
    public void onFailure(LegacyLeagueContentResponse response) {
        // A cancelled task is left untouched; its wait loop already exits on isCancelled.
        if (task.isCancelled()) {
            return;
        }

        task.status = 6;
        task.setRunning(false);
    }

    @Override
    public void onSuccess(LegacyLeagueContentResponse result) {
        if (task.isCancelled()) {
            return;
        }

        // A response with no typed result counts as a failure and gets status 6, the same as a
        // request error.
        if (result.getTypedResult() == null) {
            task.status = 6;
            task.setRunning(false);
            return;

        }else {
            task.tracks = MusicianLeagueTrackConverter.convertToTracks(result.getTypedResult().getContentList());
            // Status 7 means the conversion worked but gave no tracks, and handleResult reports
            // that as failure; only a non-empty list gives status 0.
            if (task.tracks == null || task.tracks.size() == 0)
                task.status = 7;
            else
                task.status = 0;
            task.setRunning(false);
        }
    }
}
