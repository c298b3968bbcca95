/*
 * Registers a user in two HTTP round trips. First it queries the init URL and, when resultCode is
 * "0", takes a Base64 certificate and a nonce from the reply. Then it makes a random 16-byte AES
 * session key and wraps it with that certificate through AsymmetricCipher as KEK. It encrypts the
 * nonce followed by the password bytes with AES/CBC/PKCS5Padding under the session key. Finally it
 * sends user ID, KEK, encrypted password and device ID to the registration URL.
 */
package com.dalrinex.m.fse;

import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.crypto.asymmetric.AsymmetricCipher;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FSEUserRegisterHttp extends HttpManager {

	private static final String KEY_CLIENT_TYPE = "clientType";
	private static byte[] iv = {0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0f};
	/**
	 * Built from the static iv array and passed to every cipher init in request().
	 */
	private IvParameterSpec ivSpec = new IvParameterSpec(iv);
	
	private String mInitUrl;

	private String mRegistUrl;

	private String mUserId;

	private String mPasswd;

	private String mDevice;

	public FSEUserRegisterHttp(String initUrl, String registUrl,
			String userId, String passwd, String device) {
		mInitUrl = initUrl;
		mRegistUrl = registUrl;
		mUserId = userId;
		mPasswd = passwd;
		mDevice = device;
	}

	/**
	 * The init call must succeed before the registration request is built, because its cert and
	 * nonce feed the key wrap and the password block. Success is shown only by returning without
	 * an exception; the return value is null.
	 */
	public QueryString request() throws HttpRequestFailException,
			HttpResponseFailException, PasswordEncryptFailException,
			IOException, NullQueryValueException {
		// init
		super.setServerUrl(mInitUrl);
		super.addQuery("requestType", "1");
		super.setVersion(1);

		byte[] baData = super.request(true);
		String stResponse = new String(baData);
		QueryString queryInitResponse = new QueryString(stResponse);

		String resultCode = queryInitResponse.getValue("resultCode");

		if (resultCode == null || !resultCode.equals("0"))
			throw new HttpResponseFailException("server error returned",
					resultCode);

		// Both values arrive Base64 encoded in the init reply; cert is the input to the key wrap
		// below.
		byte[] cert = Base64.decode(queryInitResponse.getValue("cert"));
		byte[] nonce = Base64.decode(queryInitResponse.getValue("nonce"));

		// request User Regist
		super.setServerUrl(mRegistUrl);
		super.addQuery("requestType", "1");
		super.setVersion("1.4");
		super.addQuery(KEY_CLIENT_TYPE, "V");
		super.addQuery("userId", mUserId);

		SecureRandom random = new SecureRandom();
		// 16 random bytes form an AES-128 key; only its wrapped form, KEK, is sent.
		byte[] sessionKey = new byte[16];
		random.nextBytes(sessionKey);

		byte[] kek = AsymmetricCipher.encrypt(cert, sessionKey);

		super.addQuery("KEK", kek);

		byte[] tempPasswd = mPasswd.getBytes();
		// Layout is nonce then password: a 16-byte nonce and an 8-byte password give a 24-byte
		// buffer with the password starting at index 16.
		byte[] passwd = new byte[nonce.length + tempPasswd.length];

		System.arraycopy(nonce, 0, passwd, 0, nonce.length);
		System.arraycopy(tempPasswd, 0, passwd, nonce.length, tempPasswd.length);

		SecretKeySpec skeySpec = new SecretKeySpec(sessionKey, "AES");

		// Each checked JCE exception is turned into PasswordEncryptFailException carrying only
		// that exception's class name.
		try {
			Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			ecipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
			// PKCS5 padding rounds up to the next 16-byte block, so the 24-byte example encrypts
			// to 32 bytes and a 32-byte input grows to 48.
			passwd = ecipher.doFinal(passwd);
		} catch (NoSuchAlgorithmException e) {
			throw new PasswordEncryptFailException("NoSuchAlgorithmException");
		} catch (NoSuchPaddingException e) {
			throw new PasswordEncryptFailException("NoSuchPaddingException");
		} catch (InvalidKeyException e) {
			throw new PasswordEncryptFailException("InvalidKeyException");
		} catch (InvalidAlgorithmParameterException e) {
			throw new PasswordEncryptFailException("InvalidAlgorithmParameterException");
		} catch (IllegalBlockSizeException e) {
			throw new PasswordEncryptFailException("IllegalBlockSizeException");
		} catch (BadPaddingException e) {
			throw new PasswordEncryptFailException("BadPaddingException");
		}

		super.addQuery("password", passwd);
		super.addQuery("deviceId", mDevice);

		baData = super.request(true);
		stResponse = new String(baData);
		QueryString queryRegisterResponse = new QueryString(stResponse);

		resultCode = queryRegisterResponse.getValue("resultCode");

		// This check repeats the init check for the second reply, so a non-"0" code from either
		// call raises HttpResponseFailException.
		if (resultCode == null || !resultCode.equals("0"))
			throw new HttpResponseFailException("Server error returned",
					resultCode);

		return null;
	}

}
