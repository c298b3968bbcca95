/*
 * Holds an RSA public key as a hex key name, modulus and exponent, together with a per-instance
 * nonce. The one-argument constructor uses the built-in default key, while the other takes values
 * supplied by the caller. Both constructors generate a fresh nonce, so two instances never share a
 * nonce by construction, although they may share key material.
 */
package com.nhn.android.login.crypt;

import android.content.Context;

import com.naver.login.core.util.DeviceUtil;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.logger.Logger;

import java.util.Random;

public class RSAKey {

	private String defaultKeyName = "100007220";
	private String defaultModulus = "BC8472497A3BC0D444B5D94AAB2F5B24DC438046FB25887A8ECED791BC61D550376A91AFAB74DF32946869BC667EB951188AB6AB9F243856C7359D50D57B66D1D9A201AC30854709C884D84A6D39AC709EF5D9848620B3B601000A4578C5490664D714AD4A723A1F4AD6A4DCB57AA8D34AB8F1B62DE78E0F5B2CF58ED496C395";
	private String defaultExponent = "10001";
	
	private String nonce = "";
	private String keyName = "";
	private String modulus = "";
	private String exponent = "";
	
	public RSAKey(Context ctx) {
		String _oauthnonce = generateNonce(ctx);
		nonce = "@" + _oauthnonce;
		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.debug("RSAKeyParser", "oauthnonce:" + nonce);
		}

		keyName = defaultKeyName;
		modulus = defaultModulus;
		exponent = defaultExponent;
	}

	/**
	 * Note the argument order: the exponent comes before the modulus, unlike the usual n,e order.
	 */
	public RSAKey(Context ctx, String keyname, String e, String n) {
		
		String _oauthnonce = generateNonce(ctx);
		nonce = "@" + _oauthnonce;
		if (LoginDefine.DEVELOPER_VERSION) {
			Logger.debug("RSAKeyParser", "oauthnonce:" + nonce);
		}
		
		keyName = keyname;
		modulus = n;
		exponent = e;
	}

	/**
	 * Produces ten zero-padded random digits, a "|" and the adjusted device timestamp; a random
	 * value of 42 becomes "0000000042|" followed by the timestamp. The constructors then prefix
	 * the result with "@".
	 */
	private String generateNonce(Context ctx) {
		Random r = new Random();
		long iNum = Math.abs(r.nextLong()) % 10000000000L;
		
		return String.format("%010d", iNum) + "|" + DeviceUtil.getAdjustedTimestamp(ctx);
	}
	
	public String getNonce() {
		return nonce;
	}
	
	public String getKeyName() {
		return keyName;
	}
	
	public String getModulus() {
		return modulus;
	}
	
	public String getExponent() {
		return exponent;
	}
}
