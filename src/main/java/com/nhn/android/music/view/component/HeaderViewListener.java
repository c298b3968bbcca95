/*
 * Callback that is handed a header view.
 */
package com.nhn.android.music.view.component;

import android.view.View;

public interface HeaderViewListener {
    void onHeaderView(View v);
}
