/*
 * Play button faces; UNKNOWN tells updatePlayButton to derive one from player state.
 */
package com.nhn.android.music.playback.mediacasting;

enum PlayButtonType {
    UNKNOWN,
    PLAYING,
    PAUSE,
    LOADING,
    SEEKING,
    VOLUME
}
