package com.nhn.android.music.view.component;

import android.view.View;

/**
 * Receives a click on a view along with the position it reports.
 */
public interface ItemClickListener {
    void onItemClicked(View v, int position);
}
