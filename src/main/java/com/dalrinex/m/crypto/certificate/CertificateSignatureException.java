/*
 * No-message checked exception, so getMessage returns null and logs show its type.
 */
package com.dalrinex.m.crypto.certificate;

/**
 * The certificate signature does not verify against its issuer.
 */
public class CertificateSignatureException extends Exception {
	public CertificateSignatureException() {
		super();
	}
}
