/*
 * Callback the SNS log-out helper fires once the log-out task finishes.
 */
package com.nhn.android.music.settings;

interface SnsLogOutCallback {
	void onComplete();
}
