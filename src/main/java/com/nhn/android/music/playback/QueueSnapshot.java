/*
 * Carries the result of one queue build from the computation thread to the main thread: the
 * session queue items, plus the map from playlist item id to 1-based queue position.
 */
package com.nhn.android.music.playback;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.util.LongSparseArray;

import java.util.List;

class QueueSnapshot {

    private List<MediaSessionCompat.QueueItem> queue;

    private LongSparseArray<Long> idMap;

    public QueueSnapshot(List<MediaSessionCompat.QueueItem> queue, LongSparseArray<Long> idMap) {
        this.queue = queue;
        this.idMap = idMap;
    }

    /**
     * A null queue counts as empty.
     */
    public int size() {
        return queue != null ? queue.size() : 0;
    }

    public List<MediaSessionCompat.QueueItem> getQueue() {
        return queue;
    }

    public LongSparseArray<Long> getIdMap() {
        return idMap;
    }
}
