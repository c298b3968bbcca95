package com.nhn.android.music;

/**
 * 애니메이션 설정 변경을 관리한다. 전역 애니메이션 동작을 변경할 때 사용한다.
 */
public class AnimationConfig {

    /**
     * 애니메이션 허용 모드 여부
     */
    public static boolean animationEnabled = true;

}
