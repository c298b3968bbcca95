package com.nhn.android.music.task;

import com.nhn.android.music.model.entry.Track;

import java.util.List;

/**
 * Receives the outcome of ListenUrlTask.
 */
public interface ListenUrlCallback {

    /**
     * check success, if true returns tracks
     * 
     * If tracks size == 0 or null, it not success
     */
    public void onCallback(boolean success, List<Track> tracks);

}
