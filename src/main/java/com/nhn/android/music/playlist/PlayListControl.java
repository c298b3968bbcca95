/*
 * Extends the basic playlist store with item updates, per-track property updates, multi-mode and
 * shuffle switches, and refresh.
 */
package com.nhn.android.music.playlist;

public interface PlayListControl extends PlayListStore {
    void updateItem(int index, int flags, boolean notify);
    void setTrackInfo(String trackId, String property, String value);
    void setMultipleMode(boolean isMultipleMode);
    void setShuffled(boolean shuffled);
    boolean isShuffled();
    void refresh();
}
