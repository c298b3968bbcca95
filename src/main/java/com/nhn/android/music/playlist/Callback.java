/*
 * Single completion hook with no arguments or result.
 */
package com.nhn.android.music.playlist;

public interface Callback {
    void onComplete();
}
