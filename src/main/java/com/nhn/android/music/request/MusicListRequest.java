/*
 * Download request for a music list. Besides the base URL and stream listener, it keeps a second,
 * legacy listener plus a list title, a list key and a payload of any type, each with a getter and
 * setter. Its toString appends the legacy listener to the base text, e.g. "request : [url =
 * U][musicListListener = L]".
 */
package com.nhn.android.music.request;

import com.nhn.android.music.callback.LegacyDownloadListener;
import com.nhn.android.music.callback.StreamDownloadCallback;

import java.net.URL;

public class MusicListRequest extends DownloadRequest {

	/**
	 * Separate from the inherited listener. The base cancel clears only that inherited one, not
	 * this.
	 */
	private LegacyDownloadListener musicListListener;

	private String listTitle;
	private String listKey;

	public MusicListRequest(URL url, StreamDownloadCallback listener,
					LegacyDownloadListener musicListListener) {

		super(url, listener);

		this.musicListListener = musicListListener;
	}

	public LegacyDownloadListener getMusicListListener() {
		return musicListListener;
	}

	public void setMusicListListener(LegacyDownloadListener musicListListener) {
		this.musicListListener = musicListListener;
	}

	public String getListTitle() {
		return listTitle;
	}

	public void setListTitle(String listTitle) {
		this.listTitle = listTitle;
	}

	public String getListKey() {
		return listKey;
	}

	public void setListKey(String listKey) {
		this.listKey = listKey;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	@Override
	public String toString() {
		return super.toString() + "[musicListListener = " + musicListListener + "]";
	}
}
