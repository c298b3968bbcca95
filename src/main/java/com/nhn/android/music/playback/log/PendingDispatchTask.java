/*
 * Resends one cached log per run: holding the cache lock, it takes the first pending entry and
 * starts a request with a DispatchListener bound to that entry's key, which removes the entry and
 * schedules the next run on success.
 */
package com.nhn.android.music.playback.log;

import android.util.Log;

import com.nhn.android.music.playback.ApiRequestExecutor;
import com.nhn.android.music.utils.Logger2;

import java.util.Iterator;
import java.util.Map;

class PendingDispatchTask implements Runnable {

    final PendingStaLogCache cache;

    PendingDispatchTask(PendingStaLogCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        synchronized (cache.lock) {
            Iterator<Map.Entry<String, StaLogRequest>> iterator = cache.pendingRequests.entrySet()
                    .iterator();
            // Only the first entry in HashMap order is sent; an empty map does nothing.
            if (iterator.hasNext()) {
                Map.Entry<String, StaLogRequest> entry = iterator.next();
                String key = entry.getKey();
                StaLogRequest staLogRequest = entry.getValue();

                try {
                    ApiRequestExecutor.getInstance().request(
                            staLogRequest.createParser(), staLogRequest.getRequestUrl(),
                            new DispatchListener(this, staLogRequest, key));
                } catch (Exception e) {
                    // A throw is only logged: the entry stays cached and no further run is posted
                    // here.
                    Logger2.debug(PendingStaLogCache.LOG_TAG,
                            "### registerPendingStaRequest() failed : " + Log.getStackTraceString(e));
                }

            }
        }
    }

}
