/*
 * Implements every RequestListener callback as a no-op, so a subclass overrides only the events it
 * needs.
 */
package com.nhn.android.music.request.template.callback;

import com.nhn.android.music.request.template.RequestError;

/**
* 모든 콜백을 아무 작업 안한다.
*/
public class DefaultRequestListener<T> implements RequestListener<T> {

	@Override
	public void onStart() {

	}

	@Override
	public void onRequestSuccess(T response) {

	}

	@Override
	public void onRequestError(RequestError error) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete() {

	}

}
