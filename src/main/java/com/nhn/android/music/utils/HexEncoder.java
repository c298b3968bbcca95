package com.nhn.android.music.utils;

/**
 * Encodes bytes as lowercase hex.
 */
class HexEncoder {

    private final static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Shared buffers; toHex does not use them, each call encodes into its own buffer sized to
     * the input.
     */
    private final static char[] CHARS_64 = new char[64];
    private final static char[] CHARS_40 = new char[40];

    public static String toHex(byte[] input) {
        return encodeHex(input, new char[input.length * 2]);
    }

    private static String encodeHex(byte[] input, char[] chars) {
        for (int i = 0; i < input.length; i++) {
            int hex = input[i] & 0xFF;
            chars[i * 2] = HEX_DIGITS[hex >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[hex & 0x0F];
        }

        // Builds the whole buffer, two characters per input byte.
        return new String(chars);
    }

}
