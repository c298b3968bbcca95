/*
 * Checked exception that stores only the message given to its constructor.
 */
package com.dalrinex.m.dcf;

/**
 * The DCF header length does not match the bytes read.
 */
public class HeaderLenMissmatchException extends Exception {
	public HeaderLenMissmatchException(String message) {
		super(message);
	}
}
