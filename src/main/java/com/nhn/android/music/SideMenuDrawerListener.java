/*
 * Ties drawer events to the mini player and the my-tab data. Slide and state changes are ignored;
 * only a fully opened or fully closed drawer triggers any work.
 */
package com.nhn.android.music;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.nhn.android.music.home.my.MyTabDataManager;

/**
 * Drawer events: opening refreshes the my-tab data and stops the mini player's updates; closing
 * calls onDetach on it.
 */
class SideMenuDrawerListener implements DrawerLayout.DrawerListener {
    final MainHolderActivity activity;

    SideMenuDrawerListener(MainHolderActivity mainHolderActivity) {
        this.activity = mainHolderActivity;
    }

    public void onDrawerStateChanged(int newState) {
    }

    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    public void onDrawerOpened(View drawerView) {
        // A refresh is requested on every open, before the mini player is touched.
        MyTabDataManager.getInstance().requestRefresh();
        // miniPlayer may be null, so each drawer event checks it before calling it.
        if (this.activity.miniPlayer != null) {
            this.activity.miniPlayer.onStop();
        }
    }

    public void onDrawerClosed(View drawerView) {
        if (this.activity.miniPlayer != null) {
            this.activity.miniPlayer.onDetach();
        }
    }
}
