package com.nhn.android.music.view.component.list;

/**
 * Notified when selection mode is entered and when it is exited.
 */
interface SelectionListener {
    /**
     * 선택 설정 모드 들어갈때 호출하는 리스너
     */
    void onSelectionEnter();

    /**
     * 선택 설정 모드 나오기를 호출하는 리스너
     */
    void onSelectionExit();
}
