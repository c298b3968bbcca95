/*
 * Deprecated per-item success and failure callbacks for a MusicListRequest.
 */
package com.nhn.android.music.callback;

import com.nhn.android.music.request.MusicListRequest;

@Deprecated
public interface LegacyDownloadListener {
	void onItemSucceeded(MusicListRequest request);
	void onItemFailed(MusicListRequest request);
}
