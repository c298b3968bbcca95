/*
 * Checked exception; HttpManager.addQuery throws it with the message "<name> is null".
 */
package com.dalrinex.m.http;

/**
 * A request query value is missing.
 */
public class NullQueryValueException extends Exception {
	public NullQueryValueException() {
		super();
	}

	public NullQueryValueException(String message) {
		super(message);
	}
}
