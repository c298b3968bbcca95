/*
 * Checked exception with no message, cause or extra fields.
 */
package com.dalrinex.m.properties;

/**
 * The device runtime mode is not supported.
 */
public class NotSupportArtModeException extends Exception {
	public NotSupportArtModeException() {
		super();
	}
}
