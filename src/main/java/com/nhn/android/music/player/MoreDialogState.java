/*
 * Holds the menu entries and playlist item that a more dialog is built from, with its context used
 * to check orientation.
 */
package com.nhn.android.music.player;

import android.content.Context;

import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 데이터 핸들링을 위한 class
 */
class MoreDialogState {
    Context context;
    List<MusicPlayerMoreDialog.MoreMenuItem> menuItems;
    private PlayListItem playListItem;

    MoreDialogState(final Context context) {
        this.context = context;
        this.menuItems = new ArrayList<>();
    }

    /**
     * True in landscape, where the builder removes RADIO and JAMM.
     */
    boolean shouldHideMenu() {
        return DisplayUtils.isLandscape(context);
    }

    /**
     * Null or empty input is ignored; otherwise the entries are appended after any already held.
     */
    void addMenuItems(final List<MusicPlayerMoreDialog.MoreMenuItem> menuItems) {
        if(menuItems == null || menuItems.isEmpty()) return;

        this.menuItems.addAll(new ArrayList<>(menuItems));
    }

    void setPlayListItem(final PlayListItem playListItem) {
        this.playListItem = playListItem;
    }

    PlayListItem getPlayListItem() {
        return playListItem;
    }
}
