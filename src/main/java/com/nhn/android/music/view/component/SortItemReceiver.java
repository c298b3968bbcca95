package com.nhn.android.music.view.component;

import com.nhn.android.music.view.component.list.ValueOption;

/**
 * 정렬 항목 전달 프로토콜.
 */
interface SortItemReceiver {
    /**
     * Receives a sort option, and null is allowed.
     */
    void setSortItem(ValueOption sortItem);
}
