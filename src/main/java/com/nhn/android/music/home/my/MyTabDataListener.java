package com.nhn.android.music.home.my;

/**
 * 마이탭 데이터 리스너
 */
public interface MyTabDataListener {

    /**
     * 마이탭 data가 변경되었을경우
     *
     * @param data 변경된 데이터. null일 경우 로그아웃되었을 경우
     */
    void onDataChanged(MyTabData data);
}
