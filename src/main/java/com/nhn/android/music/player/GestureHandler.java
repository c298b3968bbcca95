package com.nhn.android.music.player;

/**
 * 제스처를 공통되게 처리해 주기 위한 인터페이스
 */
interface GestureHandler {
    /**
     * Returns whether the gesture was handled.
     */
    boolean onHandleGesture();
}
