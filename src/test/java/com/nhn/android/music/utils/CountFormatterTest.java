/*
 * Pins the capped-suffix and Korean-unit count formats on the plain JVM.
 */
package com.nhn.android.music.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CountFormatterTest {
    @Test
    public void suffixOnlyWhenClampedToTheCap() {
        // 1500 passes the cap of 999, so the cap is shown with the suffix.
        assertEquals("999+", CountFormatter.formatCountWithSuffix(1500, 999, "+"));
        assertEquals("998", CountFormatter.formatCountWithSuffix(998, 999, "+"));
    }

    @Test
    public void koreanUnitsTruncateInsteadOfRounding() {
        assertEquals("9,999", CountFormatter.formatKoreanCount(9999));
        // 19999 is 1.9999만; cutting to one decimal gives 1.9, where rounding would give 2.0.
        assertEquals("1.9만", CountFormatter.formatKoreanCount(19999));
        assertEquals("123만", CountFormatter.formatKoreanCount(1234567));
        assertEquals("1.23억", CountFormatter.formatKoreanCount(123456789));
        // 10^12 is 10,000억, past the top, so it shows as 9,999억+.
        assertEquals("9,999억+", CountFormatter.formatKoreanCount(1000000000000L));
    }
}
