package com.nhn.android.music.model.database;

/**
 * 작업 완료 콜백
 */
public interface Callback {

	/**
	 * Takes no arguments, so callers get no result or error through it.
	 */
	public void onDone();

}
