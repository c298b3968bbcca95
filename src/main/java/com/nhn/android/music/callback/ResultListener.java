/*
 * Generic two-way result callback in which success and failure both carry a value of type T.
 */
package com.nhn.android.music.callback;

public interface ResultListener<T> {

	void onSuccess(T response);

	void onFailure(T response);
}
