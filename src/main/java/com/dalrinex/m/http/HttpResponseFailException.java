/*
 * The reason is set only by the two-string constructor, which also appends it to the message:
 * ("server error returned", "500") gives "server error returned : 500"; otherwise getErrorReason
 * is null.
 */
package com.dalrinex.m.http;

/**
 * The server answered with an error or an unreadable response; getErrorReason() is the code the
 * server gave, if any.
 */
public class HttpResponseFailException extends Exception {
	private String mErrorReason;

	public HttpResponseFailException() {
		super();
	}

	public HttpResponseFailException(String message) {
		super(message);
	}

	public HttpResponseFailException(String message, String errorReason) {
		super(message + " : " + errorReason);
		mErrorReason = errorReason;
	}

	public String getErrorReason() {
		return mErrorReason;
	}
}
