/*
 * Checked exception whose only state is the message given to its constructor.
 */
package com.dalrinex.m.authenticate;

/**
 * The password could not be encrypted for a request.
 */
public class PasswordEncryptFailException extends Exception {
	public PasswordEncryptFailException(String message) {
		super(message);
	}
}
