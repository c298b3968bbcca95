/*
 * Handles the mini player's playlist button: it opens the playlist screen whose class
 * PlayListActivityResolver returns at click time, then sends a click code to NClickSender.
 */
package com.nhn.android.music;

import android.content.Intent;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.miniplayer.PanelCallback;
import com.nhn.android.music.playlist.PlayListActivityResolver;

/**
 * Mini-player callback: opens the playlist screen and sends its click statistic.
 */
class MiniPlayerPanelCallback implements PanelCallback {
    final MainHolderActivity activity;

    MiniPlayerPanelCallback(MainHolderActivity mainHolderActivity) {
        this.activity = mainHolderActivity;
    }

    public void onPlayListClicked() {
        this.activity.startActivity(new Intent(this.activity, PlayListActivityResolver.getPlayListActivity()));
        // Sent on every click, after the screen has been requested.
        NClickSender.getInstance().requestClick("mpl.pliston");
    }
}
