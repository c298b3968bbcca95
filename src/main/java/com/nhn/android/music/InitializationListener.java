package com.nhn.android.music;

/**
 * 음악 모듈 초기화 완료 여부를 전달한다.
 */
public interface InitializationListener {

    /**
     * 음악 모듈이 초기화가 완료되었을 경우 호출한다.
     */
    void onInitialized();

}
