/*
 * Message-less checked exception; callers tell this case apart only by its type.
 */
package com.dalrinex.m.crypto.certificate;

/**
 * The certificate is valid but inside its renewal period.
 */
public class CertificateInUpdateTimeException extends Exception {
	public CertificateInUpdateTimeException() {
		super();
	}
}
