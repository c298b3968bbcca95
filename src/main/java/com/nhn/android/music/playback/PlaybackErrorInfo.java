/*
 * Immutable record of one playback error: a numeric type plus an optional code and message,
 * printed as one compact line.
 */
package com.nhn.android.music.playback;

import android.text.TextUtils;

public class PlaybackErrorInfo {
    private final int type;
    private final String code;
    private final String message;

    public PlaybackErrorInfo(int type, String code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {

        // Example: type 3, code "E1" and an empty message give "type:3,code:E1". The type always
        // prints, while a null or empty code or message is left out with its comma.
        StringBuilder sb = new StringBuilder();
        sb.append("type:");
        sb.append(String.valueOf(type));
        if (!TextUtils.isEmpty(code)) {
            sb.append(",");
            sb.append("code:");
            sb.append(code);
        }
        if (!TextUtils.isEmpty(message)) {
            sb.append(",");
            sb.append("msg:");
            sb.append(message);
        }

        return sb.toString();
    }
}
