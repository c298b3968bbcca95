/*
 * Checks whether a string parses as a java.net.URI.
 */
package com.nhn.android.music.utils;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class UriValidator {
    public static boolean isValidUri(String _data) {
        if (TextUtils.isEmpty(_data)) {
            return false;
        }

        // Only syntax is checked and no scheme is required, so a plain word such as "abc" passes
        // while a string with a space fails. Empty or null input is rejected first.
        try {
            new URI(_data);
            return true;
        } catch (URISyntaxException ignore) {
            return false;
        }
    }

}
