/*
 * Provisions the device's key store. When a stored key store exists and checkKeyStore passes,
 * nothing else happens. Otherwise a random password is made, BootstrapHttp fetches a private key
 * and three certificates, the device and license certificates are verified against the CA
 * certificate, and everything is written through KeyStoreManager. doProcess performs the HTTP
 * round trips itself. The split methods let a caller do the transport: call getHttpInitQuery, then
 * getHttpKeyRequestQuery, then setHttpKeyResponse. That order is required because mPassword from
 * the key request is what stores the private key.
 */
package com.dalrinex.m.bootstrap;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.CertificateNotYetValidException;
import com.dalrinex.m.crypto.certificate.CertificateSignatureException;
import com.dalrinex.m.crypto.certificate.X509Certificate;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpData;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.DataConvert;
import com.dalrinex.m.util.FmgLog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

public class BootstrapManager {

	/**
	 * Used only by the split-step methods; doProcess builds its own BootstrapHttp.
	 */
	private BootstrapHttp mBootHttp = null;
	private PropertyManager mProp = null;
	private AuthenticatedToken mAuthToken = null;
	private Device mDeviceInfo = null;

	private String mUrl = null; 
	/**
	 * Overwritten before every key request and read back by setHttpKeyResponse, so a newer request
	 * replaces the password for a response that is still pending.
	 */
	private String mPassword = null;

	public BootstrapManager(
			PropertyManager prop,
			AuthenticatedToken authToken,
			Device deviceInfo) 
					throws MalformedURLException, NoSuchAlgorithmException{

		mProp = prop;
		mAuthToken = authToken;
		mDeviceInfo = deviceInfo;

		// The URL is read once here; doProcess reads it again rather than reusing mUrl or
		// mBootHttp.
		mUrl = mProp.getBootstrapUrl(null);
		mBootHttp = new BootstrapHttp(mUrl);
	}

	public HttpData getHttpInitQuery(){
		String query = mBootHttp.getInitRequestQuery();
		return new HttpData(mUrl, query);
	}

	public HttpData getHttpKeyRequestQuery(String initResult) 
			throws NoSuchAlgorithmException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException{
		// password of private key
		SecureRandom rand = new SecureRandom();
		// A new random password for every key request, passed as a hex string.
		byte[] temp = new byte[16];
		rand.nextBytes(temp);
		mPassword = DataConvert.byteToHexString(temp);

		String query = mBootHttp.getKeyRequestQuery(
				mAuthToken,
				mDeviceInfo.getDeviceId(),
				mPassword,
				initResult
				);

		return new HttpData(mUrl, query);
	}

	public void setHttpKeyResponse(String keyResponse) 
			throws IOException, HttpResponseFailException, NoSuchAlgorithmException, CertificateDecodeException, CertificateSignatureException {

		// A non-zero resultCode throws here, before any certificate is parsed or any stored entry
		// is changed.
		ArrayList responseList = mBootHttp.convertKeyResponse(keyResponse);

		X509Certificate myCert = null;
		X509Certificate caCert = null;
		X509Certificate licenseCert = null;

		// Index 0 holds the private key, so only indices 1 to 3 are parsed as certificates.
		myCert = new X509Certificate((byte[])responseList.get(1));
		caCert = new X509Certificate((byte[])responseList.get(2));
		licenseCert = new X509Certificate((byte[])responseList.get(3));

		// Both the license certificate and the device certificate must verify against caCert. On
		// failure all three are released and nothing is stored. caCert itself is not checked here.
		try {
			licenseCert.verify(caCert);
			myCert.verify(caCert);

		} catch (CertificateSignatureException e) {
			myCert.release();
			caCert.release();
			licenseCert.release();
			throw e;
		}

		try {
			KeyStoreManager keyStore = new KeyStoreManager(mProp);
			byte[] md5Digest;

			md5Digest = myCert.getDigest();
			// Each item follows one pattern: if the store's recent entry has a different digest,
			// that entry is moved to old before the new one is added. The device certificate's
			// digest keys both the private key and that certificate.
			if (!keyStore.existRecentPrivateKey(md5Digest)) {
				keyStore.changeRecentPrivateKeyToOld();
			}

			// The private key is stored together with the password sent in the key request and the
			// device secret bytes.
			keyStore.addPrivateKey(
					(byte[])responseList.get(0),
					mPassword,
					md5Digest,
					mDeviceInfo.getDeviceSecret().getBytes()
					);

			if (!keyStore.existRecentMyCertificate(md5Digest)) {
				keyStore.changeRecentMyCertificateToOld();
			}

			keyStore.addMyCertificate(
					(byte[])responseList.get(1),
					md5Digest,
					mDeviceInfo.getDeviceSecret().getBytes()
					);

			md5Digest = licenseCert.getDigest();
			if (!keyStore.existRecentLicenseCertificate(md5Digest)) {
				keyStore.changeRecentLicenseCertificateToOld();
			}

			keyStore.addLicenseCertificate(
					(byte[])responseList.get(3),
					md5Digest,
					mDeviceInfo.getDeviceSecret().getBytes()
					);

			md5Digest = caCert.getDigest();
			if (!keyStore.existRecentCACertificate(md5Digest)) {
				keyStore.changeRecentCACertificateToOld();
			}

			keyStore.addCACertificate(
					(byte[])responseList.get(2),
					md5Digest,
					mDeviceInfo.getDeviceSecret().getBytes()
					);

			// The check time is set only after all four entries were stored.
			mProp.setChecktime();

		} catch (IOException e) {
			myCert.release();
			caCert.release();
			licenseCert.release();
			throw e;
		}
	}

	/**
	 * A new KeyStoreManager is made on every call; nothing is cached between calls.
	 */
	public boolean hasKeyStore() {
		KeyStoreManager keyStore = new KeyStoreManager(mProp);
		return keyStore.exist();
	}

	public boolean checkKeyStore() 
			throws CertificateDecodeException, CertificateNotYetValidException{
		KeyStoreManager keyStore = new KeyStoreManager(mProp);
		// Returns true when checkUpdate reports false, which doProcess treats as "available".
		return !keyStore.checkUpdate(mDeviceInfo.getDeviceSecret());
	}
	
	public void doProcess() 
			throws MalformedURLException, 
			HttpRequestFailException, 
			HttpResponseFailException, 
			IOException, 
			NoSuchAlgorithmException, 
			PasswordEncryptFailException, 
			NullQueryValueException, 
			CertificateNotYetValidException, 
			CertificateDecodeException, 
			CertificateSignatureException {

		// A missing store, a failed check, or a CertificateDecodeException all fall through to a
		// new bootstrap. CertificateNotYetValidException propagates to the caller.
		if (hasKeyStore()) {
			try {
				if (checkKeyStore()) {
					FmgLog.d("FMDRM::" + this.toString(), "Key Store is available.");
					return;
				}
			} catch (CertificateDecodeException e) {
				// KeyStore is damaged, request new certificates
				FmgLog.d("FMDRM::" + this.toString(), "Certificate is damaged. Request new one.");
			}
			FmgLog.d("FMDRM::" + this.toString(), "Key Store is not available.");
		} else {
			FmgLog.d("FMDRM::" + this.toString(), "Key Store does not exit.");
		}

		String bootstrapUrl = mProp.getBootstrapUrl(null);
		BootstrapHttp bootstrapHttp = new BootstrapHttp(bootstrapUrl);
		FmgLog.d("FMDRM::" + this.toString(), "Init Bootstrap with URL, " + bootstrapUrl);

		// password of private key
		SecureRandom rand = new SecureRandom();
		byte[] temp = new byte[16];
		rand.nextBytes(temp);
		mPassword = DataConvert.byteToHexString(temp);
		FmgLog.d("FMDRM::" + this.toString(), "Generated password to encrypt private key.");

		// Blocks for both round trips: init, then key request.
		String keyResponse = bootstrapHttp.request(
				mAuthToken,
				mDeviceInfo.getDeviceId(),
				mPassword
				);

		setHttpKeyResponse(keyResponse);
	}
	
	/**
	 * The static helpers work from properties alone and need no bootstrap instance.
	 */
	public static void deleteAllCertificates(PropertyManager prop) {
		KeyStoreManager keyStore = new KeyStoreManager(prop);
		keyStore.removeAllCertificates();
	}
	
	public static int getCertificatesCount(PropertyManager prop) {
		KeyStoreManager keyStore = new KeyStoreManager(prop);
		return keyStore.getCountCerts();
	}
}
