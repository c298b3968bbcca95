/*
 * Null-tolerant string checks and conversions. Several helpers also treat the literal text "null"
 * as empty, and there are helpers for file-size text and a first-letter index.
 */
package com.nhn.android.music.utils;

public class StringUtils {
    public static boolean isEmpty(String value) {
        return (value == null) || (value.length() == 0);
    }

    public static boolean isEmptyOrNull(String value) {
        return isEmpty(value) || "null".equals(value);
    }

    public static String defaultIfEmpty(String value, String defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }

    public static boolean isNotEmptyOrNull(String value) {
        return isEmptyOrNull(value) == false;
    }

    public static boolean areAllNotEmpty(String... values) {
        for (String value : values) {
            if (isNotEmptyOrNull(value) == false) {
                return false;
            }
        }
        return true;
    }

    public static String trimOrEmpty(String value) {
        return isEmpty(value) ? value : value.trim();
    }

    public static String replaceLineBreaks(String value) {
        if (value == null)
            return "";

        // The pattern matches the two-character text sequences backslash-r-backslash-n and
        // backslash-n, not real line breaks, and replaces them with the platform line separator.
        // Null input gives an empty string.
        return value.replaceAll("(\\\\r\\\\n|\\\\n)", System.getProperty("line.separator"));
    }

    public static String truncate(String text, int len) {
        if (text == null || text.length() < len)
            return text;

        return text.substring(0, len) + "...";
    }

    public static String removeSpecialChars(String value) {
        if (isEmpty(value))
            return null;

        // Keeps ASCII letters, Hangul syllables, digits, whitespace, dots and hyphens. Empty or
        // null input gives null.
        return value.replaceAll("[^a-zA-Z가-힣0-9\\s.-]", "");
    }

    public static String normalizeNewlines(String value) {
        if (isEmpty(value))
            return null;

        return value.replaceAll("\r\n", "\n");
    }

    public static String formatFileSize(long bytes, boolean si) {
        int unit = 1024;
        if (bytes < unit)
            return bytes + " B";
        // exp is the power of 1024 in bytes. For example, 1536 bytes with si false gives exp 1,
        // prefix "Ki" and the text "1.5 KiB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    public static char getInitialLetter(String text, char defaultValue) {
        if (text != null && !StringUtils.isEmpty(text)) {
            char c = text.charAt(0);
            if (HangulUtils.isHangulSyllable(c)) {
                return HangulUtils.getInitialConsonant(c);
            }
            if (String.valueOf(c).matches("[a-zA-Z]")) {
                return c;
            }
            return defaultValue;
        }
        // Null or empty text gives the char 0. Text starting with any character other than a
        // letter or a Hangul syllable gives defaultValue.
        return 0;
    }
}
