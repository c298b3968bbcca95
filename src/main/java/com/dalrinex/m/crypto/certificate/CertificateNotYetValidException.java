/*
 * Checked exception built with no message, so getMessage returns null.
 */
package com.dalrinex.m.crypto.certificate;

/**
 * The certificate is not valid yet.
 */
public class CertificateNotYetValidException extends Exception {
	public CertificateNotYetValidException() {
		super();
	}
}
