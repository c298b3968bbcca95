/*
 * Callback asked to load items for a list view from a position and count.
 */
package com.nhn.android.music.view.component;

import android.widget.ListView;

public interface OnLoadRequestListener {
    /**
     * 아이템 로딩 요청 리스너
     */
    void onLoadRequest(ListView listView, int position, int count);
}
