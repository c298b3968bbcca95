/*
 * Callback for a tap on a station cell; it gets the adapter, the tapped cell view and that cell's
 * station.
 */
package com.nhn.android.music.view.adapter;

import android.view.View;

import com.nhn.android.music.model.entry.RadioStation;

/**
 * Tap on a station cell of a RadioPagerAdapter page.
 */
public interface PagerItemClickListener {
    void onPagerItemClick(RadioPagerAdapter pagerAdapter, View view, RadioStation station);
}
