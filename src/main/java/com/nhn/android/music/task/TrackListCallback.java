/*
 * Receives a result code and the track list, which may be null.
 */
package com.nhn.android.music.task;

import com.nhn.android.music.model.entry.Track;

import java.util.List;

/**
 * 결과 콜백
 */
public interface TrackListCallback {
    void onComplete(int resultCode, List<Track> items);
}
