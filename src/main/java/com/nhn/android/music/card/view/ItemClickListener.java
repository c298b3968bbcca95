package com.nhn.android.music.card.view;

/**
 * Callback for a tap on a card item.
 */
public interface ItemClickListener {

    /**
     * 해당 아이템을 클릭 하였을 때, 호출된다.
     */
    void onItemClick();

}
