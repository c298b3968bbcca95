/*
 * Checked exception pairing a message with an int code that is fixed at construction and read back
 * through getErrorCode.
 */
package com.dalrinex.m.io;

/**
 * A protected file or stream could not be opened; getErrorCode() is the library's error code.
 */
public class DCFFileInitializeException extends Exception {
	private final int mErrorCode;

	public DCFFileInitializeException(String message, int errorCode) {
		super(message);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
