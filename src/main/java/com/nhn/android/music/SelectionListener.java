package com.nhn.android.music;

/**
 * 목록의 선택 정보를 전달하기 위한 리스너.
 * 상태 변화 전달을 위해 범용으로 사용한다.
 */
public interface SelectionListener {

    /**
     * 포지션에 따라 목록의 선택 정보가 변경되었을 때 호출한다.
     *
     * @param position            변화가 발생한 지점
     * @param selectionCountEmpty 선택된 항목이 없는지 여부
     */
    void onSelectionChanged(int position, boolean selectionCountEmpty);

}
