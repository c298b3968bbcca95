/*
 * A single no-argument callback, onShown, for implementers to receive.
 */
package com.nhn.android.music.playback;

public interface ShownListener {
    void onShown();
}
