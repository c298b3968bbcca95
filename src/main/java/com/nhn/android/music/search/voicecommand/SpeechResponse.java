/*
 * Gson model of a speech search answer, filled from the JSON keys "message" and "schemeUri";
 * NSpeechRequestCallback passes the scheme URI on.
 */
package com.nhn.android.music.search.voicecommand;

import com.google.gson.annotations.SerializedName;

public class SpeechResponse {
	
	@SerializedName("message")
	private String message;

	@SerializedName("schemeUri")
	private String schemeUri;

	public String getMessage() {
		return message;
	}

	public String getSchemeUri() {
		return schemeUri;
	}

}
