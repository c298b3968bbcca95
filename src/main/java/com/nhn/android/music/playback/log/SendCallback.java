/*
 * Reports whether one log send ended in success or failure.
 */
package com.nhn.android.music.playback.log;

public interface SendCallback {
    void onSuccess();

    void onFailure();
}
