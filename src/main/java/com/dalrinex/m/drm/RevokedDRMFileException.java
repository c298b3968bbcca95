/*
 * Checked exception with no message; only its type carries meaning.
 */
package com.dalrinex.m.drm;

/**
 * The DRM file is of a revoked type.
 */
public class RevokedDRMFileException extends Exception {
	public RevokedDRMFileException() {
		super();
	}
}
