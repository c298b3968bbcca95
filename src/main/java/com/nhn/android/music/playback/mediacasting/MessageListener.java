/*
 * Single-method callback that receives one value of type T.
 */
package com.nhn.android.music.playback.mediacasting;

public interface MessageListener<T> {

    void onMessage(T message);

}
