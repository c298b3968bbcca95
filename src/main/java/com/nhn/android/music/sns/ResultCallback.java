/*
 * Callback that receives one result value of type T.
 */
package com.nhn.android.music.sns;

public interface ResultCallback<T> {
	void onResult(T data);
}
