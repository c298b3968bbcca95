package com.nhn.android.music.task;

import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;

/**
 * Receives a status code and tracks, where tracks are set only with code 0.
 */
public interface MyAlbumTracksCallback {
    void onComplete(int resultCode, ArrayList<Track> items);
}
