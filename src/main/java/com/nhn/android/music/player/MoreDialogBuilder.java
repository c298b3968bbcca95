/*
 * Collects the more-menu entries and the current playlist item into a MoreDialogState, then hands
 * that state to a new MusicPlayerMoreDialog.
 */
package com.nhn.android.music.player;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nhn.android.music.playlist.PlayListItem;

import java.util.List;

public class MoreDialogBuilder {
    private MoreDialogState menuData;

    public MoreDialogBuilder(@NonNull Context context) {
        this.menuData = new MoreDialogState(context);
    }

    /**
     * Each call appends the built menu to the same state, so calling it twice lists every entry
     * twice; in landscape RADIO and JAMM are dropped first.
     */
    MoreDialogBuilder setItem(final PlayListItem playListItem) {
        // Returns null when there is no item or track; the remove calls below are then skipped.
        List<MusicPlayerMoreDialog.MoreMenuItem> menuItems = MoreMenuFactory.buildMenu(playListItem);
        if (menuItems != null && menuData.shouldHideMenu()) {
            menuItems.remove(MusicPlayerMoreDialog.MoreMenuItem.RADIO);
            menuItems.remove(MusicPlayerMoreDialog.MoreMenuItem.JAMM);
        }
        menuData.addMenuItems(menuItems);
        menuData.setPlayListItem(playListItem);

        return this;
    }

    public MusicPlayerMoreDialog create() {
        return new MusicPlayerMoreDialog(menuData.context, menuData);
    }
}
