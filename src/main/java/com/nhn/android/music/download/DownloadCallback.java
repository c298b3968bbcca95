/*
 * Callback with a single onComplete notification that carries no data.
 */
package com.nhn.android.music.download;

public interface DownloadCallback {

	void onComplete();

}
