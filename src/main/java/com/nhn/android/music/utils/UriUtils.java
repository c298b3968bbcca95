/*
 * Turns a stored path or URI string into a Uri, treating absolute paths and strings without a
 * scheme as files.
 */
package com.nhn.android.music.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class UriUtils {

    public static Uri parseUri(String _data) {
        if (TextUtils.isEmpty(_data)) {
            return null;
        }

        Uri uri;
        if (_data.startsWith("/")) {
            uri = fileToUri(_data);
        } else {
            uri = Uri.parse(_data);
            if (uri.getScheme() == null) {
                uri = fileToUri(_data);
            }
        }
        return uri;
    }

    private static Uri fileToUri(String _data) {
        File file = new File(_data);
        return Uri.fromFile(file);
    }
}
