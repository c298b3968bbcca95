/*
 * Shifts values one byte at a time, most significant first; no method checks bounds, so an offset
 * too near the array's end throws ArrayIndexOutOfBoundsException.
 */
package com.dalrinex.m.util;

/**
 * Conversions between numbers and the big-endian byte fields of DCF headers, and hex text.
 */
public class DataConvert {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * Writes the low bits (8, 16, 24 or 32) of value at offset, most significant byte first.
	 */
	public static void intToByte(int value, byte[] target, int offset, int bits) {
		// bits is cut to whole bytes, so 12 writes one byte; 0x1234 with 16 bits at offset 0 gives
		// {0x12, 0x34}.
		int count = bits / 8;
		for (int i = 0; i < count; i++) {
			target[offset + i] = (byte) (value >>> (8 * (count - 1 - i)));
		}
	}

	/**
	 * Reads an unsigned field of bits (8, 16, 24 or 32) at offset, most significant byte first.
	 */
	public static int byteToInt(byte[] source, int offset, int bits) {
		int count = bits / 8;
		int value = 0;
		for (int i = 0; i < count; i++) {
			// Masking with 0xFF stops negative bytes from spreading sign bits, though at 32 bits a
			// top byte of 0x80 or more still yields a negative int.
			value = (value << 8) | (source[offset + i] & 0xFF);
		}
		return value;
	}

	public static void longToByte(long value, byte[] target, int offset) {
		for (int i = 0; i < 8; i++) {
			target[offset + i] = (byte) (value >>> (8 * (7 - i)));
		}
	}

	public static long byteToLong(byte[] source, int offset) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = (value << 8) | (source[offset + i] & 0xFF);
		}
		return value;
	}

	public static String byteToHexString(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}
}
