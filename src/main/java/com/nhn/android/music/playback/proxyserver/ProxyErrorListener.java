/*
 * Callback contract for reporting a failed proxy stream, identified by its URL, content type,
 * bitrate and error cause.
 */
package com.nhn.android.music.playback.proxyserver;

import com.nhn.android.music.playback.StreamingBitrate;

public interface ProxyErrorListener {
	void onErrorEvent(String url, ProxyContentType contentType, StreamingBitrate bitrate,
			int errorCause);
}
