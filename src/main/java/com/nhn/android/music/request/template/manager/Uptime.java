/*
 * Returns SystemClock.uptimeMillis, the run token the managers stamp.
 */
package com.nhn.android.music.request.template.manager;

import android.os.SystemClock;

public class Uptime {
	public static long now() {
		return SystemClock.uptimeMillis();
	}
}
