/*
 * Tests whether an array holds an element equal to a given object, using equals.
 */
package com.nhn.android.music.utils;

public class ArrayUtils {
    public static boolean containsObject(Object[] objs, Object obj) {
        // A null or empty array, or a null target, returns false before any comparison.
        if (objs == null || objs.length == 0 || obj == null) return false;

        for (Object o : objs) {
            if (o.equals(obj)) return true;
        }

        return false;
    }
}
