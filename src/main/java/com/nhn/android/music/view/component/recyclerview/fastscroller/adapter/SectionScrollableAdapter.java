package com.nhn.android.music.view.component.recyclerview.fastscroller.adapter;

/**
 * Adapters used with SectionFastScroller must implement this, since it casts the RecyclerView
 * adapter to this type on every drag.
 */
public interface SectionScrollableAdapter {
    /**
     * 섹션 관련 리스트 position 리턴
     */
    int getPositionForSection(String section);

    /**
     * position에 따른 섹션 문자를 리턴
     */
    String getSectionText(int position);
}
