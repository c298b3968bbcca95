/*
 * Callback contract for playlist events and for the outcome of track insertions.
 */
package com.nhn.android.music.playlist;

public interface PlayListEventListener {

	public void onPlayListEvent(int order, int category, String title, int trackCount, int validTrackCount);

	public void onInsertResult(InsertResult insertResult);

}
