/*
 * Result of an image lookup: a source with its type, or failure.
 */
package com.nhn.android.music.utils;

public interface ImageLoadCallback {
    void onSuccess(ImageSource.Type type, String source);
    void onFailure();
}
