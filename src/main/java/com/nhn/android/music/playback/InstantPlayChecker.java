package com.nhn.android.music.playback;

/**
 * 즉시듣기
 * isInstantPlay, useNpayPoint 모두 true일 때 즉시듣기 가능
 */
class InstantPlayChecker {

    /**
     * Null counts as unavailable. Both flags must be true.
     */
    static boolean isInstantPlayAvailable(NaverInstantPlayInfo instantPlayInfo) {
        if (instantPlayInfo == null) {
            return false;
        }

        return instantPlayInfo.isInstantPlay() && instantPlayInfo.isUseNpayPoint();
    }
}
