/*
 * Message-less checked exception; its type alone tells callers what failed.
 */
package com.dalrinex.m.crypto.certificate;

/**
 * The certificate is past its validity period.
 */
public class CertificateExpiredException extends Exception {
	public CertificateExpiredException() {
		super();
	}
}
