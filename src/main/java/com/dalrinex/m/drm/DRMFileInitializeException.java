/*
 * Checked exception with an optional message; the no-argument form leaves getMessage null.
 */
package com.dalrinex.m.drm;

/**
 * A DRM file could not be opened.
 */
public class DRMFileInitializeException extends Exception {
	public DRMFileInitializeException() {
		super();
	}

	public DRMFileInitializeException(String message) {
		super(message);
	}
}
