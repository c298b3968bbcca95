/*
 * Handles the password flow against two URLs. request sends userId and deviceId with requestType 1
 * to the password URL. requestChangePassword makes two calls in a fixed order: first to the init
 * URL for a Base64 certificate and nonce, then to the password URL with requestType 3. The second
 * call carries a fresh random key encrypted with that certificate, the nonce-prefixed new password
 * encrypted under that key, the validation code and the device id. Each call throws
 * HttpResponseFailException unless resultCode is "0", and both methods return null on success.
 */
package com.dalrinex.m.fse;

import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.crypto.asymmetric.AsymmetricCipher;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpManager.QueryString;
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

public class FSEUserPasswordHttp extends HttpManager{
	
	private final static String KEY_CLIENT_TYPE = "clientType";
	private final static String KEY_VALIDATION = "checkValidation";
	
	private static byte[] iv = new byte[]{0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F};

	
	/**
	 * Built per instance from the static iv array and used only for the AES step in
	 * requestChangePassword.
	 */
	private IvParameterSpec ivSpec = new IvParameterSpec(iv);
		
	private String mInitUrl;
	private String mPasswordUrl;
	private String mDevice;
	
	
	public FSEUserPasswordHttp(String initUrl, String registerUrl, String device){
		
		
		this.mInitUrl = initUrl;
		this.mPasswordUrl = registerUrl;
		this.mDevice = device;
	}
	

	public QueryString request(String userId) throws HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException
	{
		setServerUrl(mPasswordUrl);
		this.addQuery("requestType", "1");
		this.setVersion("1.4");
		this.addQuery(KEY_CLIENT_TYPE, "V");
		this.addQuery("userId", userId);
		this.addQuery("deviceId", mDevice);

		byte[] resp = request(true);
		QueryString table = new QueryString(this, new String(resp));
	
		
		String resultCode = table.getValue("resultCode");
	
		if( resultCode == null || !resultCode.equals("0") )
		{
			throw new HttpResponseFailException("server error returned", resultCode);
		}
		
		// Success returns null rather than the parsed table.
		return null;
	}
	
	
	

	public QueryString requestChangePassword(String userId, String newPassword, String checkValidation) throws HttpRequestFailException, HttpResponseFailException, PasswordEncryptFailException, IOException, NullQueryValueException
	{
		/*
		 * Http 1 - to get cert and nonce
		 * 
		 */
		setServerUrl(mInitUrl);
		this.addQuery("requestType", "1");
		// Uses the int overload of setVersion here, while the password URL call uses the string
		// "1.4".
		this.setVersion(1);

		byte[] resp = request(true);
		QueryString table = new QueryString(this, new String(resp));
	
		
		String resultCode = table.getValue("resultCode");
	
		if( resultCode == null || !resultCode.equals("0") )
		{
			throw new HttpResponseFailException("server error returned", resultCode);
		}

		// The nonce must come from this response because it is prefixed to the password below.
		byte[] encodedCert = Base64.decode(table.getValue("cert"));
		byte[] nonce = Base64.decode(table.getValue("nonce"));
		
		
		/*
		 * Http 2
		 * 
		 */
		setServerUrl(mPasswordUrl);
		this.addQuery("requestType", "3");
		this.setVersion("1.4");
		
		//encrypt user password
		byte[] pw;
		
		SecureRandom rand = new SecureRandom();
	
		// 16 random bytes give an AES-128 key that is new for each call.
		byte[] KEK = new byte[16];
		rand.nextBytes(KEK);
		// The key is sent encrypted with the certificate from the first response, using
		// AsymmetricCipher.
		this.addQuery("KEK", AsymmetricCipher.encrypt(encodedCert, KEK));

		byte[] pwByte = newPassword.getBytes();
		
		// The plaintext is the nonce followed by the password; for example, a 16-byte nonce and an
		// 8-byte password give 24 bytes, which PKCS5 padding raises to 32 bytes of ciphertext.
		byte[] input = new byte[pwByte.length+nonce.length];
		
		System.arraycopy(nonce, 0, input, 0, nonce.length);
		System.arraycopy(pwByte, 0 , input, nonce.length, pwByte.length);
		
		SecretKeySpec aesKey = new SecretKeySpec(KEK, "AES");
		
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");  
			cipher.init(Cipher.ENCRYPT_MODE, aesKey, ivSpec);  
			pw = cipher.doFinal(input);
		} catch (NoSuchAlgorithmException e) {
			// Each JCE failure becomes a PasswordEncryptFailException whose message is the
			// exception's class name, and the original cause is not attached.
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
		
		this.addQuery("password", pw);
		this.addQuery(KEY_VALIDATION, checkValidation);
		this.addQuery("deviceId", mDevice);
		
		
		resp = request(true);
		
		table = new QueryString(this, new String(resp));
		
		
		resultCode = table.getValue("resultCode");
		if( resultCode == null || !resultCode.equals("0") )
		{
			
			// A missing resultCode is treated the same as a nonzero one.
			throw new HttpResponseFailException("Server error returned", resultCode);
		}
		
		return null;
	}
}
