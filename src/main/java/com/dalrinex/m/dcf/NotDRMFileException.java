/*
 * Checked exception thrown with or without a message; without one, getMessage is null.
 */
package com.dalrinex.m.dcf;

/**
 * The file is not a protected (DRM/DCF) file.
 */
public class NotDRMFileException extends Exception {
	public NotDRMFileException() {
		super();
	}

	public NotDRMFileException(String message) {
		super(message);
	}
}
