/*
 * Checked exception; its second constructor keeps the underlying error as cause, as
 * HttpManager.request does.
 */
package com.dalrinex.m.http;

/**
 * A request to the server could not be sent or read.
 */
public class HttpRequestFailException extends Exception {
	public HttpRequestFailException(String message) {
		super(message);
	}

	public HttpRequestFailException(String message, Throwable cause) {
		super(message, cause);
	}
}
