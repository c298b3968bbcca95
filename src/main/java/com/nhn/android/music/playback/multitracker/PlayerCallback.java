/*
 * Equalizer change listener; EqualizerPlayer registers one through EqualizerAdapter.addCallback to
 * refresh its preset.
 */
package com.nhn.android.music.playback.multitracker;

public interface PlayerCallback {
    void onEqualizerChanged();

}
