/*
 * Forwards to android.util.Log at fixed levels with no filtering of its own.
 */
package com.dalrinex.m.util;

import android.util.Log;

/**
 * Logging of the DRM library, written to the Android log.
 */
public class FmgLog {
	/** Longest piece written in one log line; printAll splits longer text. */
	private static final int MAX_LINE = 4000;

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Logs the whole text at debug level, in pieces of MAX_LINE characters.
	 */
	public static void printAll(String tag, String msg) {
		// Example: 9000 characters log as pieces of 4000, 4000 and 1000; empty text logs nothing,
		// and null throws NullPointerException.
		for (int start = 0; start < msg.length(); start += MAX_LINE) {
			Log.d(tag, msg.substring(start, Math.min(msg.length(), start + MAX_LINE)));
		}
	}
}
