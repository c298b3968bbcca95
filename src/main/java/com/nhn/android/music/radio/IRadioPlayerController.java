package com.nhn.android.music.radio;

/**
 * Holds the radio player state values shared by the radio screens.
 */
public interface IRadioPlayerController {

    enum RadioState {
        OFF,                     // radio off 상태
        INITIALIZING,            // radio 준비 상태
        /**
         * Playback is blocked until the user acts.
         */
        PENDING_USER_INTERACTION,// 사용자 동작 필요
        LOADING_NEXT_TRACK_DURING_PLAYING, // 재생 중 다음 곡 재생 준비 상태
        LOADING_NEXT_TRACK,      // 곡 재생중 다음 곡으로 넘어가는 시점
        PLAYING,                 // 곡 재생 중
        STOP,
        PAUSE,
    }

}
