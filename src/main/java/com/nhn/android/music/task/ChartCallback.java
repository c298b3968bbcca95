package com.nhn.android.music.task;

import com.nhn.android.music.model.entry.Track;

import java.util.List;

/**
 * Receives the chart outcome: true with the tracks, or false with null.
 */
public interface ChartCallback {
    void onCallback(boolean result, List<Track> tracks);
}
