/*
 * Callback with one method that receives an integer result code.
 */
package com.nhn.android.music.playlist;

public interface RequestListenListener {
	void onRequestListenResult(int result);
}
