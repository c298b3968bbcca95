/*
 * Checks strings for control characters or removes them, with null handled explicitly.
 */
package com.nhn.android.music.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StringSanitizer {

    public static boolean isPrintable(String str) {
        if (str == null) {
            return false;
        }
        int cursor = 0, size = str.length();
        while (cursor < size) {
            char ch = str.charAt(cursor);
            // Only tab and 0x20 to 0x7e pass, so any non-ASCII character, such as an accented
            // letter, also makes the string unprintable. Null gives false and an empty string
            // gives true.
            if ((ch <= 0x1f && ch != 0x09) || ch >= 0x7f) {
                return false;
            }
            cursor++;
        }
        return true;
    }

    public static String stripControlChars(String str) {
        return stripControlCharsOr(str, "");
    }

    /**
     * Removes ISO control characters (0x00 to 0x1f and 0x7f to 0x9f) except tab, so a line feed
     * between two letters is dropped while a tab is kept. Null gives alternate, a string with
     * nothing to remove is returned as the same instance, and an exception while rebuilding also
     * yields alternate.
     */
    public static String stripControlCharsOr(String str, String alternate) {
        if (str == null) {
            return alternate;
        }
        int cursor = 0, size = str.length();
        List<Integer> controlCharIndexes = new ArrayList<Integer>();
        while (cursor < size) {
            char ch = str.charAt(cursor);
            if (Character.isISOControl(ch) && ch != 0x09) {
                controlCharIndexes.add(cursor);
            }
            cursor++;
        }

        if (controlCharIndexes.isEmpty()) {
            return str;
        }

        try {
            // Removes only the flagged characters and keeps everything between them.
            StringBuilder builder = new StringBuilder(size);
            for (int i = 0; i < size; i++) {
                if (!controlCharIndexes.contains(i)) {
                    builder.append(str.charAt(i));
                }
            }
            return builder.toString();
        } catch (Exception e) {
        }
        return alternate;
    }
}
