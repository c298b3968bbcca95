/*
 * Computes a lowercase hex SHA-256 digest of a string encoded with the platform default charset,
 * and returns null if the digest algorithm is unavailable.
 */
package com.nhn.android.login.crypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUsingSha {

	public static String hash(String _data) {
		
		String returnHashStr = null;

		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(_data.getBytes());
			byte messageDigest[] = digest.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
				hexString.append(Integer.toString((0xFF & messageDigest[i]) + 0x100, 16).substring(1));
			returnHashStr = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return returnHashStr;
	}
}
