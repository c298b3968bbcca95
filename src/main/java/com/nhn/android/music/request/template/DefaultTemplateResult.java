/*
 * Minimal TemplateResult that holds a value and a key. A non-empty key becomes a RequestError with
 * code 200 and the key as its text; an empty or null key gives no error.
 */
package com.nhn.android.music.request.template;

import android.text.TextUtils;

public class DefaultTemplateResult<V> implements TemplateResult {

	private V value;
	private String key;

	public DefaultTemplateResult() {

	}

	public DefaultTemplateResult(V value) {
		this.value = value;
	}

	@Override
	public V getValue() {
		return value;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public RequestError getError() {
		if (!TextUtils.isEmpty(key)) {
			return new RequestError(200, key);
		}

		return null;
	}
}
