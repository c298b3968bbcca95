/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.dalrinex.m.crypto.certificate;

/**
 * A certificate could not be decoded.
 */
public class CertificateDecodeException extends Exception {
	public CertificateDecodeException(String message) {
		super(message);
	}
}
