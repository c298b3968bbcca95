package com.nhn.android.music.home;

/**
 * 카테고리 클릭 이벤트 핸들러
 *
 */
public interface HomeCategoryClickListener {
    /**
     * Called with the category type of the item the user tapped.
     */
    void onItemClicked(MainHomeFragment.HomeCategoryType type);
}
