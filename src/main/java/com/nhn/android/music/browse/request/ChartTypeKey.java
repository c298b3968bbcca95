/*
 * Wraps a numeric chart type as a RequestKey whose key is its decimal string.
 */
package com.nhn.android.music.browse.request;

import android.text.TextUtils;

public class ChartTypeKey implements RequestKey {
    private final int type;

    public ChartTypeKey(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getKey() {
        return String.valueOf(type);
    }

    public static ChartTypeKey parseType(String param) {
        // Null, empty and non-digit strings such as "-1" return null. A digit string beyond int
        // range makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(param) || !TextUtils.isDigitsOnly(param)) {
            return null;
        }

        int value = Integer.parseInt(param);

        switch (value) {
            case 0:
            case 1:
            case 2:
                return new ChartTypeKey(value);
        }

        switch (value) {
            case 10:
            case 11:
                return new ChartTypeKey(value);
        }

        // Only 0, 1, 2, 10 and 11 are accepted; for example, "3" returns null.
        return null;
    }
}
