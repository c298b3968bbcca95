/*
 * Returns the first option whose value equals the given string, where null matches null, and
 * otherwise the first element.
 */
package com.nhn.android.music.view.component.list;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class ValueOptionFinder {

    @NonNull
    public static <T extends ValueOption> T findByValue(T[] values, String valueToFind) {

        for (ValueOption value : values) {
            if (TextUtils.equals(value.getValue(), valueToFind)) return (T) value;
        }

        // Falls back to the first element, so the array must not be empty.
        return values[0];
    }
}
