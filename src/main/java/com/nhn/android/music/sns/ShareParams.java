/*
 * Holds share settings as a string-to-string map keyed by the KEY_ constants; SnsSender reads the
 * keys that apply to the chosen share target.
 */
package com.nhn.android.music.sns;

import com.nhn.android.music.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

class ShareParams {
	static String KEY_URI = "URI";
	static String KEY_MESSAGE = "MESSAGE";
	static String KEY_SCHEME = "SCHEME";
	static String KEY_IMG_URI = "IMG_URI";
	static String KEY_TITLE = "TITLE";
	static String KEY_SUB_TITLE = "SUB_TITLE";
	static String KEY_SHARE_URI = "SHARE_URI";
	static String KEY_DESC = "DESC";
	static String KEY_TARGET_TYPE = "TARGET_TYPE";
	static String KEY_TARGET_ID = "TARGET_ID";

	private Map<String, String> params;

	ShareParams() {
		params = new HashMap<String, String>();
	}

	ShareParams(String shareUri) {
		this();
		setParam(ShareParams.KEY_URI, shareUri);
	}

	void setParam(String key, String param) {
		params.put(key, param);
	}

	/**
	 * A key that was never set looks up null, and defaultIfEmpty swaps that for an empty fallback,
	 * so callers test with isEmpty instead of checking for null.
	 */
	String getParam(String key) {
		return StringUtils.defaultIfEmpty(params.get(key), "");
	}

}
