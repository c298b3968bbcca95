/*
 * AES-encrypts and decrypts strings, using a key built from device identity and carried as
 * lowercase hex text. A device identifier, or the build fingerprint, is cut or space-padded to
 * ksize characters and used as the raw key bytes. Failures never throw: callers get the string
 * "error" instead. decrypt first tries the device key, then retries with the fingerprint-based
 * key.
 */
package com.nhn.android.login.crypt;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SSLLoginAES {
	/**
	 * Static, so it is shared by all callers: each constructor call resets it, and the static
	 * methods read whatever value it holds.
	 */
	private static int ksize = 24; // 192bit.

	public SSLLoginAES() {
		this.setKeyLength(192);
	}

	private static String fingerprintKey() {
		String finger = Build.FINGERPRINT;
		StringBuilder key = new StringBuilder();
		int finger_len = finger.length();
		
		// For example, with ksize 24 and a 10-character fingerprint, the key is those 10
		// characters followed by 14 spaces.
		for(int i = 0; i < ksize; i++) {
			if(finger_len > i) {
				key.append(finger.substring(i, i + 1));
			}
			else {
				key.append(" ");
			}
		}
		return key.toString();
    }

	private static String deviceIdentifier(Context ctx) {
		String ident = Build.FINGERPRINT;
		// From API level M onward the identifier is just the build fingerprint, so deviceKey and
		// fingerprintKey produce the same key.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return ident;
		}

		if(ctx!=null) {
			final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			final String tmDevice, androidId;
			// Concatenating with "" turns a null ID into the text "null" instead of throwing.
			tmDevice = "" + tm.getDeviceId();
			androidId = "" + tm.getSimSerialNumber();
			try {
				UUID deviceUuid = new UUID(tmDevice.hashCode(), ((long)tmDevice.hashCode() << 32 | androidId.hashCode()));
				ident = deviceUuid.toString();
			}
			catch(Exception ex) {
				ident = Build.FINGERPRINT;
			}
		}
		return ident;
	}

	public static String decryptWithFingerprint(String encrypted) {
		String key = fingerprintKey();
		String resultstr = "error";

		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] original = cipher.doFinal(hexToBytes(encrypted));
			resultstr = new String(original);
		} catch (Exception e) {
		}

		return resultstr;
	}

	/**
	 * Returns the hex ciphertext, or "error" if key setup or encryption throws.
	 */
	public static String encryptWithDeviceKey(String plain, Context ctx) {
		String key = deviceKey(ctx);
		byte[] result = new byte[1];

		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			result = cipher.doFinal(plain.getBytes());
		} catch (Exception e) {
			return "error";
		}
		return toHex(result);
	}

	private static String toHex(byte[] stringBytes) {
		if(stringBytes == null || stringBytes.length == 0)
			return null;
		StringBuffer result = new StringBuffer(2*stringBytes.length);

		for(int i = 0 ; i < stringBytes.length ; i++) {
			// The leading "0" plus the last two characters gives two zero-padded hex digits per
			// byte: 0x05 becomes "05".
			String part = "0" + Integer.toHexString(stringBytes[i] & 0x000000FF);
			result.append(part.substring(part.length() - 2));
		}
		return result.toString();
	}

	/**
	 * Unrecognised lengths fall through to the 192-bit case, so ksize is always 16, 24 or 32.
	 */
	private void setKeyLength(int len) {
		switch(len) {
			case 128:
				ksize = 16;
				break;
			case 256:
				ksize = 32;
				break;
			default:
			case 192:
				ksize = 24;
				break;
		}
	}

	private static String deviceKey(Context ctx) {
		String ident = deviceIdentifier(ctx);
		StringBuilder key = new StringBuilder();
		int ident_len = ident.length();

		for(int i = 0; i < ksize; i++) {
			if(ident_len > i) {
				key.append(ident.substring(i, i + 1));
			}
			else {
				key.append(" ");
			}
		}
		return key.toString();
	}

	public static String decrypt(String encrypted, Context ctx) {

		String key = deviceKey(ctx);
		String resultstr = "error";

		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] original = cipher.doFinal(hexToBytes(encrypted));
			resultstr = new String(original);
		} catch (Exception e) {
		}
		// once the device key fails, try decrypting with the fingerprint-based key
		if(resultstr.equals("error")) {
			resultstr = decryptWithFingerprint(encrypted);
		}
		return resultstr;
	}

	private static byte[] hexToBytes(String hexString) {
		if(hexString==null || hexString.length() == 0)
			return null;
		// Only whole hex pairs are read, so a trailing odd character is ignored: "0a1" yields the
		// single byte 0x0a.
		byte[] result = new byte[((hexString.length()) / 2)];

		for(int i=0;i < result.length; i++) {
			int startIndex = i * 2;
			result[i] = (byte) Integer.parseInt(hexString.substring(startIndex, startIndex + 2), 16);
		}
		return result;
	}
}
