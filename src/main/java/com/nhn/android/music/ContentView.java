package com.nhn.android.music;

/**
 * Content 영역에 표시될 컨텐츠
 */
public interface ContentView {
    /**
     * 컨텐츠를 노출한다.
     */
    void show();

    /**
     * 컨텐츠를 비노출한다.
     */
    void hide();
}
