/*
 * Checked exception with no message; only its type signals the case.
 */
package com.dalrinex.m.policy;

/**
 * The policy names a watermark that is not stored.
 */
public class NoWatermarkFileException extends Exception {
	public NoWatermarkFileException() {
		super();
	}
}
