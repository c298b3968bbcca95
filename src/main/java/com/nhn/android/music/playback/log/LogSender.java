/*
 * Sends one playback log with two timing values and a callback that may be null.
 */
package com.nhn.android.music.playback.log;

public interface LogSender {
    void send(PlaybackLog log, int position, int duration, SendCallback callback);
}
