package com.nhn.android.music.home.my;

/**
 * 데이터 상태를 가지는 Listener
 */
public interface MyTabStateListener {
    /**
     * Receives a null state on logout, as passed on from MyTabDataListener.
     */
    void onStateChanged(MyTabData state);
}
