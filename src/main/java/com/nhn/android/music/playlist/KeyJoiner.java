/*
 * Joins a group and a key with an underscore and skips empty parts: ("a", "b") gives "a_b", ("a",
 * null) gives "a_", (null, "b") gives "b".
 */
package com.nhn.android.music.playlist;

import android.text.TextUtils;

public class KeyJoiner {

    public static String join(String group, String key) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(group)) {
            sb.append(group).append("_");
        }
        if (!TextUtils.isEmpty(key)) {
            sb.append(key);
        }
        return sb.toString();
    }
}
