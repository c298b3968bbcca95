/*
 * Null-tolerant helpers that check for emptiness and take the first element or a leading slice of
 * a list.
 */
package com.nhn.android.music.utils;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> List<T> firstN(List<T> list, int count) {
        if (isEmpty(list)) {
            // Null or empty input gives null, not an empty list.
            return null;
        }
        // The result is a view backed by the original list; a count above the size, such as 10 for
        // a 3-element list, returns all 3.
        return list.subList(0, Math.min(list.size(), count));
    }

    public static <T> T first(List<T> list) {
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

}
