/*
 * Raw RSA encryption with PKCS#1 type-2 padding, built on BigInteger. The constructor parses the
 * hex modulus and exponent, pkcs1Pad lays out the padded block, and encrypt raises it to the
 * exponent modulo the modulus and returns even-length hex.
 */
package com.nhn.android.login.crypt;

import com.nhn.android.login.logger.Logger;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class nhnRSA {
	BigInteger modulus;
	int exponentInt;
	BigInteger exponent;

	public nhnRSA(String e, String n) {
		if (n == null || e == null || n.length() <= 0 || e.length() <= 0) {
			Logger.debug("nhnRSA", "[nhnRSA] invalid values");
			return;
		}
		
		n = n.toLowerCase();
		e = e.toLowerCase();

		modulus = new BigInteger(n, 16);
		exponentInt = Integer.parseInt(e, 16);
		exponent = new BigInteger(e, 16);
	}

	public String encrypt(String text) {
		BigInteger m = pkcs1Pad(text);
		if (m == null) {
			return null;
		}

		// The padded block starts with a zero byte and is therefore positive, which keeps it below
		// the modulus for modPow.
		BigInteger c = m.modPow(exponent, modulus);
		if (c == null) {
			return null;
		}

		String h = c.toString(16);
		// A result with an odd number of hex digits gets a leading "0", so the output always
		// encodes whole bytes.
		if ((h.length() & 1) == 0) {
			return h;
		} else {
			return "0" + h;
		}
	}

	// PKCS#1 (type 2, random) pad the input string to the modulus length, and return a bigint
	protected BigInteger pkcs1Pad(String text) {
		int pos = text.length();

		// n is the modulus size in whole bytes: a 1024-bit modulus gives 128, which leaves room
		// for at most 117 characters once the 11 bytes of padding overhead are reserved.
		int n = modulus.bitLength() + 7 >> 3;
		if (pos + 11 > n) {
			return null;
		}

		byte buf[] = new byte[n];
		while (pos > 0 && n > 0) {
			// Characters are copied into the end of the buffer, and each is truncated to its low
			// byte.
			buf[--n] = (byte) text.charAt(--pos);
		}

		buf[--n] = 0;

		SecureRandom rng;
		String msg = "[pkcs1pad2] encrypt failed";
		try {
			rng = SecureRandom.getInstance("SHA1PRNG");
		} catch (NoSuchAlgorithmException nsa) {
			msg = msg + " : NoSuchAlgorithmException";
			Logger.debug("nhnRSA", msg);
			return null;
		} catch (Exception e) {
			Logger.debug("nhnRSA", msg);
			return null;
		}
		
		byte x[] = new byte[2000];
		// Fills every remaining position down to index 2 with a random non-zero byte, redrawing
		// whenever the first byte of the random buffer is zero, so the zero separator written
		// earlier stays unambiguous.
		while (n > 2) {
			x[0] = 0;
			while (x[0] == 0) {
				rng.nextBytes(x);
			}
			buf[--n] = x[0];
		}

		// Completes the layout as 0x00, 0x02, the random non-zero bytes, 0x00 and then the
		// message.
		buf[--n] = 2;
		buf[--n] = 0;

		return new BigInteger(buf);
	}
}
