/*
 * Contract for a request that can be run, reports its type and handles a result.
 */
package com.nhn.android.music.request.template;

public interface RequestTemplate<T> {

	void execute();

	RequestType getRequestType();

	void handleResult(TemplateResult msg);
}
