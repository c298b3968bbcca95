/*
 * Receives the tapped tab's view, so one listener can tell the tabs apart.
 */
package com.nhn.android.music.view.component;

import android.view.View;

/**
 * Tap on one tab of a CatalogTab.
 */
public interface TabClickListener {
    void onTabClick(View tab);
}
