/*
 * Checked exception carrying just the message its caller supplies.
 */
package com.dalrinex.m.dcf;

/**
 * The DCF file does not exist.
 */
public class FileNotExistsException extends Exception {
	public FileNotExistsException(String message) {
		super(message);
	}
}
