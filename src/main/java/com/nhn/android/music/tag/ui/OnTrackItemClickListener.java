/*
 * Callback for a tap on a control inside a list row, given the view and the row position.
 */
package com.nhn.android.music.tag.ui;

import android.view.View;

public interface OnTrackItemClickListener {
    void onItemClick(View v, int position);
}
