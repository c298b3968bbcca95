package com.nhncorp.nstatlog.http;

import android.util.Log;

import java.util.Map;

public class HttpLogger {
	
	// DEBUG 로그가 가능할 때만 기록 : 요청 url, header, 응답 상태코드
	// http 상태코드가 200이외이면 WARN으로 기록
	
	public static void logRequest(String tag, String url, Map<String, Object> headers) {
		if (Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, String.format("Request : url='%s', headers=%s ", url, headers));
		}
	}

	public static void logResponse(String tag, String url, int statusCode) {
		if (Log.isLoggable(tag, Log.DEBUG)) {
			String logString = String.format("Response : url='%s', statusCode=%d", url, statusCode);
			// Non-200 responses go to WARN, but only when DEBUG is loggable for the tag.
			if (statusCode != 200) {
				Log.w(tag, logString);
			} else {
				Log.d(tag, logString);
			}
		}
	}

}
