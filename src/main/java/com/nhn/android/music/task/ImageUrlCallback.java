package com.nhn.android.music.task;

/**
 * Receives true with the found image URL, or false with null.
 */
public interface ImageUrlCallback {
    void onGotImageUrl(boolean result, String imageUrl);
}
