package com.nhn.android.music.playback.mediacasting;

/**
 * 미디어 타입
 */
public enum MediaType {

    /**
     * 오디오 타입, 뮤직
     */
    AUDIO,

    /**
     * 비디오 타입, 뮤직비디오
     */
    VIDEO

}
