/*
 * Turns a Java-serializable object into a string of lowercase letters and back, writing each byte
 * as two letters, one for each four-bit half. Any failure in serialize or deserialize is rethrown
 * as an IOException.
 */
package com.nhn.android.music.notice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class HexSerializer {
	public static String serialize(Serializable obj) throws IOException {
		// Null becomes an empty string, which deserialize reads back as null.
		if (obj == null)
			return "";
		try {
			ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
			ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
			objStream.writeObject(obj);
			objStream.close();
			return encodeBytes(serialObj.toByteArray());
		} catch (Exception e) {
			throw new IOException("Serialization error: " + e.getMessage());
		}
	}

	public static Object deserialize(String encodedObj) throws IOException {
		if (encodedObj == null || encodedObj.length() == 0)
			return null;
		try {
			ByteArrayInputStream serialObj = new ByteArrayInputStream(decodeBytes(encodedObj));
			ObjectInputStream objStream = new ObjectInputStream(serialObj);
			return objStream.readObject();
		} catch (Exception e) {
			throw new IOException("Deserialization error: " + e.getMessage());
		}
	}

	public static String encodeBytes(byte[] bytes) {
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Each half-byte 0 to 15 maps to 'a' to 'p'; the mask drops sign bits copied in by the
			// shift, so byte 0x3C gives "dm" and byte 0xF0 gives "pa".
			strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
			strBuf.append((char) (((bytes[i]) & 0xF) + ((int) 'a')));
		}
		return strBuf.toString();
	}

	public static byte[] decodeBytes(String str) {
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < str.length(); i += 2) {
			char c = str.charAt(i);
			// The high half lands in the top four bits and the low half is added, so "pa" gives
			// 240, stored as the byte -16.
			bytes[i / 2] = (byte) ((c - 'a') << 4);
			c = str.charAt(i + 1);
			bytes[i / 2] += (c - 'a');
		}
		return bytes;
	}
}
