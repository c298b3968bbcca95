package com.nhn.android.music.task;

import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;

/**
 * Receives true with the radio's tracks, or false with null.
 */
public interface RecentRadioCallback {
    void onCallback(boolean result, ArrayList<Track> tracks);
}
