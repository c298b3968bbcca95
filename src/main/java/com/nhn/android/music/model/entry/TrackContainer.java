package com.nhn.android.music.model.entry;

/**
 * Common type of track lists grouped under an album or an artist.
 */
public interface TrackContainer {

}
