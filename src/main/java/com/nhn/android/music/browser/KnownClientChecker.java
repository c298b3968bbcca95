/*
 * Matches a package name exactly, case included, against a fixed list; null never matches. Only
 * the name is checked, so BrowserHelper also checks that the name belongs to the calling uid.
 */
package com.nhn.android.music.browser;

/**
 * Media browser clients whose transport commands the session takes (car, wear and the assistant).
 */
public class KnownClientChecker {

    private static final String[] KNOWN_CLIENTS = {
            "com.google.android.projection.gearhead",
            "com.google.android.wearable.app",
            "com.google.android.googlequicksearchbox",
            "com.google.android.music"
    };

    public static boolean isKnownClient(String packageName) {
        if (packageName == null) {
            return false;
        }
        for (String client : KNOWN_CLIENTS) {
            if (client.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
