/*
 * Enum helpers. nextEnum steps one ordinal forward through a values array and wraps from the last
 * constant back to the first. containsEnum tests membership by identity and returns false for a
 * null type.
 */
package com.nhn.android.music.utils;

import android.support.annotation.NonNull;

public class EnumUtils {
    @NonNull
    public static <T extends Enum> T nextEnum(T[] values, T type) {
        final int length = values.length;
        final int nextIndex = type.ordinal() + 1;
        // With three constants, ordinal 2 gives nextIndex 3, which wraps to values[0].
        if (nextIndex >= length) {
            return values[0];
        } else {
            return values[nextIndex];
        }
    }

    public static <T extends Enum> boolean containsEnum(T type, T... values) {
        if (type == null) {
            return false;
        }

        for (T e : values) {
            if (type == e) {
                return true;
            }
        }
        return false;
    }
}
