/*
 * Reports whether an action string is one of the three playback control commands "toggle_pause",
 * "previous" or "next"; TextUtils.equals makes a null action return false.
 */
package com.nhn.android.music.playback.config;

import android.text.TextUtils;

public class PlaybackActionChecker {
    public static boolean isControlAction(String action) {
        if (TextUtils.equals(action, "toggle_pause")) {
            return true;
        }

        if (TextUtils.equals(action, "previous")) {
            return true;
        }

        if (TextUtils.equals(action, "next")) {
            return true;
        }

        return false;
    }
}
