/*
 * Formats counts as digit-grouped strings in two ways. One caps the value at a limit and marks the
 * cap with a suffix. The other abbreviates into units of ten thousand and hundred million with the
 * matching unit suffix, truncating decimals instead of rounding them.
 */
package com.nhn.android.music.utils;

import java.text.DecimalFormat;

/**
 * 숫자를 포맷팅하는 유틸리티 클래스.
 */
public class CountFormatter {

    private static DecimalFormat INTEGER_FORMAT = new DecimalFormat("###,###");

    private static DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("#.#");

    private static DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("#.##");

    public static String formatCount(int count) {
        return formatCountWithSuffix(count, Integer.MAX_VALUE, "");
    }

    public static String formatCount(long count) {
        return formatCountWithSuffix(count, Long.MAX_VALUE, "");
    }

    /**
     * Clamps count to fixed and appends suffix only when the clamped value equals fixed. For
     * example, count 1500 with fixed 999 and suffix "+" gives "999+", while count 42 gives "42".
     * The formatCount overloads pass the type's maximum and an empty suffix, so they only group
     * digits.
     */
    public static String formatCountWithSuffix(long count, long fixed, String suffix) {
        if (count > fixed) {
            count = fixed;
        }

        if (count == fixed) {
            return INTEGER_FORMAT.format(count) + suffix;
        } else {
            return INTEGER_FORMAT.format(count);
        }
    }

    public static String formatKoreanCount(long count) {
        if (count < 10000) {
            return INTEGER_FORMAT.format(count);
        }

        if (count < 1000000) {
            // Truncates to one decimal: 12345 gives floor(12.345) / 10 = 1.2, so the result is
            // "1.2" plus the ten-thousand suffix.
            return ONE_DECIMAL_FORMAT.format(
                    Math.floor(((double)count / 10000) * 10) / 10f
            ) + "만";
        }

        if (count < 100000000) {
            return INTEGER_FORMAT.format(count / 10000) + "만";
        }

        if (count < 1000000000) {
            // Truncates to two decimals: 123456789 gives floor(123.456789) / 100 = 1.23.
            return TWO_DECIMAL_FORMAT.format(
                    Math.floor(((double)count / 100000000) * 100) / 100f
            ) + "억";
        }

        if (count < 1000000000000L) {
            return INTEGER_FORMAT.format(
                    Math.floor(((double)count / 100000000))
            ) + "억";
        }

        return "9,999억+";
    }
}
