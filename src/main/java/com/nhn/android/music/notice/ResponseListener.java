/*
 * Receives HttpSender results: the body stream for status 200, or the URL alone.
 */
package com.nhn.android.music.notice;

import java.io.InputStream;

public interface ResponseListener {
	void onSuccess(String url, InputStream is);
	void onFailure(String url);
}
