/*
 * Reports whether this is a release build.
 */
package com.nhn.android.music.utils;

public class BuildUtils {

    public static boolean isReleaseBuild() {
        // Compares two literal strings, so the result is fixed at false.
        return "debug".equalsIgnoreCase("release");
    }
}
