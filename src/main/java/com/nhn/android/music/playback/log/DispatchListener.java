/*
 * Receives the result of resending one cached log: success removes that entry by its key and
 * schedules the next send, while failure reports the request fields plus a dump of every pending
 * log and leaves the entry cached.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.playback.PlaybackRequest;
import com.nhn.android.music.playback.PlaybackRequestCallback;

class DispatchListener implements PlaybackRequestCallback {

    final PendingDispatchTask dispatchTask;
    final StaLogRequest request;
    final String key;


    DispatchListener(PendingDispatchTask dispatchTask, StaLogRequest request, String key) {
        this.dispatchTask = dispatchTask;
        this.request = request;
        this.key = key;
    }

    @Override
    public void onFailure(PlaybackRequest sentRequest) {
        PendingStaLogCache.reportSendFailure(request.getDeviceId(), request.getUserId(), request.getTrackId(), request.getInfo(), dispatchTask.cache.dumpPendingLogs());
    }

    @Override
    public void onSuccess(PlaybackRequest sentRequest) {
        // Removal must come first, since scheduling only posts a task while entries remain.
        dispatchTask.cache.unregisterPendingStaRequest(key);
        dispatchTask.cache.scheduleDispatchIfNeeded();
    }
}
