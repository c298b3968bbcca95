/*
 * Carries the tapped more-menu entry together with the playlist item it applies to; both are set
 * once in the constructor.
 */
package com.nhn.android.music.player;

import com.nhn.android.music.playlist.PlayListItem;

public class MoreMenuEvent {
    private MusicPlayerMoreDialog.MoreMenuItem menuItem;
    private PlayListItem playListItem;

    public MoreMenuEvent(MusicPlayerMoreDialog.MoreMenuItem menuItem, PlayListItem playListItem) {
        this.menuItem = menuItem;
        this.playListItem = playListItem;
    }

    public MusicPlayerMoreDialog.MoreMenuItem getMenuItem() {
        return menuItem;
    }

    public PlayListItem getPlayListItem() {
        return playListItem;
    }
}
