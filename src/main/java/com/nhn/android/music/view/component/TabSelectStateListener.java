package com.nhn.android.music.view.component;

/**
 * SwipeCatalogTab의 선택된 상태에 대해 관찰하는 리스너
 */

public interface TabSelectStateListener {
    /**
     * Reports the new select state of the tab.
     */
    void onTabSelectStateChanged(final SwipeCatalogTab.SWIPE_TAB_SELECT_STATE state);
}
