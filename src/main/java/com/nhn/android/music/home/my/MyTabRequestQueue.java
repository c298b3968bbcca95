/*
 * Wraps a RequestManagerQueue so requests run one at a time: addRequests enqueues a batch, and
 * each startIfReady call executes only the head.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.request.template.manager.RequestManager;
import com.nhn.android.music.request.template.manager.RequestManagerQueue;

class MyTabRequestQueue {
    private RequestManagerQueue manager = RequestManagerQueue.create();

    public final boolean startIfReady() {
        boolean hasMoreRequests = manager.hasNext();

        if (hasMoreRequests) {
            RequestManager requestManager = manager.poll();

            if (requestManager != null) {
                requestManager.execute();
            }
        }

        // Reports whether a request was waiting before the poll, so it is true even if poll
        // returned null and nothing ran.
        return hasMoreRequests;
    }

    public boolean hasPendingRequests() {
        return manager.hasNext();
    }

    void addRequests(RequestManager... requests) {
        // A null batch is ignored.
        if (requests == null) {
            return;
        }

        for (RequestManager request : requests) {
            manager.offer(request);
        }
    }

    public void clearRequests() {
        manager.clear();
    }
}
