package com.nhn.android.music.view.component;

/**
 * Gives indexed access to a group of selection headers and lets one item click listener be set for
 * all of them.
 */
public interface SelectionHeaderHost<T extends AbsSelectionHeaderView> {
    /**
     * 헤더의 갯수
     */
    int getCount();

    /**
     * 각각의 헤더에 할당된 아이템 클릭 리스너를 부여
     */
    void setListener(final ItemClickListener listener);

    /**
     * @return {@link com.nhn.android.music.view.component.AbsSelectionHeaderView}
     */
    T getHeaderAt(final int idx);
}
