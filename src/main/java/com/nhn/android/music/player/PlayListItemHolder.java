/*
 * Wraps one playlist item, set at construction and only readable afterwards.
 */
package com.nhn.android.music.player;

import com.nhn.android.music.playlist.PlayListItem;

public class PlayListItemHolder {
    private PlayListItem playListItem;

    public PlayListItemHolder(final PlayListItem playListItem) {
        this.playListItem = playListItem;
    }

    public PlayListItem getPlayListItem() {
        return playListItem;
    }
}
