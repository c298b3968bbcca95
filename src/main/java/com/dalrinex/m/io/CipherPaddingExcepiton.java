/*
 * Checked exception holding only the message passed to its constructor.
 */
package com.dalrinex.m.io;

/**
 * The padding of decrypted content is wrong.
 */
public class CipherPaddingExcepiton extends Exception {
	public CipherPaddingExcepiton(String message) {
		super(message);
	}
}
