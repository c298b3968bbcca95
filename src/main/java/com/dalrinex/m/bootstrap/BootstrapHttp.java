/*
 * Builds and parses a two-step bootstrap exchange with a server. The init reply must carry a
 * resultCode of "0" and a Base64 "cert" field. The key request then sends the device id, user id,
 * auth token, a fresh 16-byte AES key wrapped by AsymmetricCipher with that cert's bytes, and the
 * password encrypted under the AES key. Every builder clears and refills the query state inherited
 * from HttpManager, so each builder must run right before its matching request.
 */
package com.dalrinex.m.bootstrap;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.crypto.asymmetric.AsymmetricCipher;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpManager.QueryString;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.util.Base64;
import com.dalrinex.m.util.FmgLog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BootstrapHttp extends HttpManager {

	/**
	 * Field names read by convertKeyResponse. The list index each value lands at is fixed there,
	 * not by the order of these declarations.
	 */
	protected static final String CA_CERT_NAME = "caCert";
	protected static final String LICENSE_CERT_NAME = "licenseCert";

	protected static final String DEVICE_KEY_NAME = "deviceKey";
	protected static final String DEVICE_CERT_NAME = "deviceCert";

	public BootstrapHttp(String url) throws MalformedURLException {
		super(url);
	}

	public String getInitRequestQuery() {
		// Cleared first so fields left from an earlier key request never reach the init query.
		super.clearQuery();

		try {
			super.setRequestType(1);
			super.setVersion(1);

		} catch (NullQueryValueException e) {
			// The exception is only logged, so the caller still gets whatever getFullQuery
			// returns.
			FmgLog.e("bootstrap connect", "NullQueryValueException");
		}

		return super.getFullQuery();
	}

	public String getKeyRequestQuery(
			AuthenticatedToken authToken,
			String deviceId,
			String password,
			String initResult) 
					throws HttpResponseFailException, 
					PasswordEncryptFailException, 
					IOException,
					NullQueryValueException {

		QueryString qs = new QueryString(this, initResult);

		// check result of init request
		String value = qs.getValue("resultCode");
		// A missing resultCode, or any value other than "0", aborts. The exception carries the
		// received value, which is null when the field is absent.
		if (null == value || value.equals("0") == false) {
			throw new HttpResponseFailException("server error returned", value);
		}

		// certificate of server
		byte[] keyForKEK1 = Base64.decode(qs.getValue("cert"));

		// Runs only after the init response is fully read, so the key request starts from an empty
		// query.
		super.clearQuery();

		super.setRequestType(3);
		super.setVersion(1);
		super.addQuery("deviceId", deviceId);
		super.addQuery("userId", authToken.getUserId());
		// The authToken field is always sent; a fixed placeholder takes its place when the token
		// is null.
		if (null != authToken.getAuthToken()) {
			super.addQuery("authToken", authToken.getAuthToken());
		} else {
			super.addQuery("authToken", "garbage");
		}

		// AES Key
		SecureRandom rand = new SecureRandom();

		// Sixteen random bytes make an AES-128 key, new on every call and never stored here.
		byte[] key = new byte[16];
		rand.nextBytes(key);

		// The AES key reaches the server only in this wrapped form, under the field name KEK.
		byte[] kek1 = AsymmetricCipher.encrypt(keyForKEK1, key);
		super.addQuery("KEK", kek1);
		// getBytes uses the platform default charset, so the plaintext bytes depend on it.
		byte[] pwd = password.getBytes();

		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

		// The IV is the constant bytes 0 through 15 and is not sent, so decryption needs the same
		// 16 bytes.
		byte[] iv = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
				13, 14, 15 };

		IvParameterSpec ivSpec = new IvParameterSpec(iv);

		// Encryption
		byte[] encrypted = null;

		try{
			// PKCS5 padding always adds 1 to 16 bytes: a 20-byte password becomes 32 bytes, and a
			// 32-byte one becomes 48.
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			encrypted = cipher.doFinal(pwd);
		} catch(NoSuchAlgorithmException nsae) {
			throw new PasswordEncryptFailException("NoSuchAlgorithmException");
		} catch(NoSuchPaddingException nspe) {
			throw new PasswordEncryptFailException("NoSuchPaddingException");
		} catch(InvalidKeyException ike) {
			throw new PasswordEncryptFailException("InvalidKeyException");
		} catch(InvalidAlgorithmParameterException iape) {
			throw new PasswordEncryptFailException("InvalidAlgorithmParameterException");
		} catch(IllegalBlockSizeException ibse) {
			throw new PasswordEncryptFailException("IllegalBlockSizeException");
		} catch(BadPaddingException bpe) {
			throw new PasswordEncryptFailException("BadPaddingException");
		}

		super.addQuery("password", encrypted);

		return super.getFullQuery();
	}

	public ArrayList convertKeyResponse(String keyResponse)
			throws HttpResponseFailException, IOException {

		ArrayList ret = new ArrayList();

		QueryString qs = new QueryString(this, keyResponse);

		String value = qs.getValue("resultCode");

		if (null == value || value.equals("0") == false) {
			throw new HttpResponseFailException("server error returned", value);
		}

		// Fixed order that BootstrapManager.setHttpKeyResponse reads by index: 0 device key, 1
		// device cert, 2 CA cert, 3 license cert.
		ret.add(0, Base64.decode(qs.getValue(DEVICE_KEY_NAME)));
		ret.add(1, Base64.decode(qs.getValue(DEVICE_CERT_NAME)));
		ret.add(2, Base64.decode(qs.getValue(CA_CERT_NAME)));
		ret.add(3, Base64.decode(qs.getValue(LICENSE_CERT_NAME)));

		return ret;
	}

	public String request(AuthenticatedToken authToken,
			String deviceId,
			String password) 
					throws HttpRequestFailException, 
					HttpResponseFailException,
					PasswordEncryptFailException, 
					IOException,
					NullQueryValueException {
		// Each super.request follows its builder directly, so it sends the query state that
		// builder just left in the superclass.
		String query = getInitRequestQuery();
		byte[] initResult = super.request(false);

		// The raw init reply bytes become text with the default charset before QueryString parses
		// them.
		query = getKeyRequestQuery(authToken, deviceId, password, new String(initResult));
		byte[] keyResult = super.request(false);

		return new String(keyResult);
	}

}
