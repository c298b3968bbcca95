/*
 * Wraps a certificate held on the native side behind a long handle, where -1 means no certificate
 * is held. The constructors or decode() turn raw bytes into a handle, with or without a device id,
 * and throw when the native decoder returns -1. Validity checks, signature verification and the
 * byte getters all pass the handle to Native. release() frees the native object and resets the
 * handle to -1.
 */
package com.dalrinex.m.crypto.certificate;

import com.dalrinex.m.Native;

public class X509Certificate {
	/**
	 * Holds -1 both before any decode and after release().
	 */
	private long mHandle = -1;
	
	public X509Certificate(byte[] certBytes) throws CertificateDecodeException {
		
		mHandle = Native.decodePlainCertificate(certBytes);
		
		if(mHandle == -1) {
			throw new CertificateDecodeException("cetrBytes" + new String(certBytes, 0, certBytes.length));
		}
	}
	
	public X509Certificate(byte[] certBytes, byte[] deviceId) throws CertificateDecodeException {
		
		// Unlike the one-argument constructor, the device id is passed to the native decoder along
		// with the certificate bytes.
		mHandle = Native.decodeCertificate(certBytes, deviceId);
		
		if(mHandle == -1) {
			throw new CertificateDecodeException("cetrBytes" + new String(certBytes, 0, certBytes.length) + "  deviceID" + new String(deviceId, 0, deviceId.length));
		}
	}
	
	public void release() {
		// Resetting to -1 makes a second call do nothing.
		if(mHandle != -1) {
			Native.releaseCertificate(mHandle);
			mHandle = -1;
		}
	}
	
	public void decode(byte[] certBytes, byte[] deviceId) throws CertificateDecodeException {
		// Overwrites mHandle with the result of a new decode and uses the same -1 failure rule as
		// the constructors.
		mHandle = Native.decodeCertificate(certBytes, deviceId);
		
		if(mHandle == -1) {
			throw new CertificateDecodeException("cetrBytes" + new String(certBytes, 0, certBytes.length) + "  deviceID" + new String(deviceId, 0, deviceId.length));
		}
	}
	
	public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
		// A start date of 0 is passed, and the sign of the result picks the outcome: negative
		// means not yet valid, positive means expired, and zero passes.
		int ret = Native.checkValidityCertificate(mHandle, 0);
		if(ret < 0) {
			throw new CertificateNotYetValidException();
		} else if(ret > 0) {
			throw new CertificateExpiredException();
		}
	}
	
	public void checkValidity(long startDateInNumber) throws CertificateExpiredException, CertificateNotYetValidException, CertificateInUpdateTimeException {
		int ret = Native.checkValidityCertificate(mHandle, startDateInNumber);
		// Here 1 means the update period and 2 or more means expired, so ret 1 throws
		// CertificateInUpdateTimeException and ret 2 throws CertificateExpiredException.
		if(ret < 0) {
			throw new CertificateNotYetValidException();
		} else if(ret >= 2) {
			throw new CertificateExpiredException();
		} else if(ret > 0) {
			throw new CertificateInUpdateTimeException();
		}
	}
	
	public void verify(X509Certificate issuer) throws CertificateSignatureException {
		// The issuer's handle is read directly, so the issuer must already be decoded. Only a
		// result of 0 fails, and any other value passes.
		if(Native.verifyCertificate(mHandle, issuer.mHandle)== 0) {
			throw new CertificateSignatureException();
		}
	}
	
	public byte[] getSubjectKeyId() {
		return Native.getSubjectKeyId(mHandle);
	}
	
	public byte[] getDigest() {
		return Native.getDigest(mHandle);
	}
	
	public byte[] getEncoded() {
		return Native.getEncoded(mHandle);
	}
}
