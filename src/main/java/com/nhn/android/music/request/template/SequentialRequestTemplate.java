/*
 * Template run by calling doRequest; execute starts it with a null parameter, so subclasses must
 * accept null on that first call.
 */
package com.nhn.android.music.request.template;

public abstract class SequentialRequestTemplate<PARAM, RESPONSE> extends BaseRequestTemplate<RESPONSE> {

	@Override
	public void execute() {
		doRequest(null);
	}

	@Override
	public RequestType getRequestType() {
		return RequestType.SEQUENTIAL;
	}

	public abstract void doRequest(PARAM param);

}
