/*
 * Checked exception wrapping only a message, with no error code or cause.
 */
package com.dalrinex.m.dcf;

/**
 * A DCF file could not be opened or read.
 */
public class FileInitializeException extends Exception {
	public FileInitializeException(String message) {
		super(message);
	}
}
