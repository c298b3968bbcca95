/*
 * Supplies a width and height to callers that need dimensions.
 */
package com.nhn.android.music.utils;

public interface SizeProvider {
    int getWidth();

    int getHeight();
}
