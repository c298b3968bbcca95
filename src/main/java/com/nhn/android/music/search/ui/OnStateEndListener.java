/*
 * Single-method callback signalling that a state has ended, carrying no data.
 */
package com.nhn.android.music.search.ui;

public interface OnStateEndListener {
    void onStateEnd();
}
