/*
 * Chooses which playlist screen class to open, reading the multi-mode preference on each call: the
 * channel screen when multiple playlists are enabled, the single playlist screen otherwise.
 */
package com.nhn.android.music.playlist;

import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.playlist.ui.multiple.ChannelActivity;
import com.nhn.android.music.playlist.ui.single.PlayListActivity;

public class PlayListActivityResolver {
    public static Class<?> getPlayListActivity() {
        if (PreferenceHelper.getInstance().isPlaylistMultiMode()) {
            return ChannelActivity.class;
        } else {
            return PlayListActivity.class;
        }
    }
}
