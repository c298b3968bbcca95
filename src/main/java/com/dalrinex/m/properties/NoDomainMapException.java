/*
 * Checked exception holding only the message it is given.
 */
package com.dalrinex.m.properties;

/**
 * No security domain map is set.
 */
public class NoDomainMapException extends Exception {
	public NoDomainMapException(String message) {
		super(message);
	}
}
