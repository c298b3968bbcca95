package com.nhn.android.music.utils;

/**
 * Encodes bytes as lowercase hex.
 */
class HexEncoder {

    private final static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * The shared output buffer is reused on every call, so concurrent calls can overwrite each
     * other. Input longer than 32 bytes overflows it.
     */
    private final static char[] CHARS_64 = new char[64];
    private final static char[] CHARS_40 = new char[40];

    public static String toHex(byte[] input) {
        return encodeHex(input, CHARS_64);
    }

    private static String encodeHex(byte[] input, char[] chars) {
        for (int i = 0; i < input.length; i++) {
            int hex = input[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[hex >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[hex & 0x0F];
        }

        // Always builds 64 characters; shorter input leaves the old buffer contents in the tail.
        return new String(chars);
    }

}
