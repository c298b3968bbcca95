/*
 * Lists the playable items of the current playlist as playable media items, read fresh on every
 * getItems call.
 */
package com.nhn.android.music.browse.tree;

import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;

import com.nhn.android.music.R;
import com.nhn.android.music.browse.MediaItemFactory;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.List;

public class PlaylistNode extends SingleItemNode {
    public PlaylistNode(@NonNull String id, String title) {
        super(id, title);
    }

    @Override
    public List<MediaBrowserCompat.MediaItem> getItems() {
        List<PlayListItem> playables = PlayListManager.getPlayablePlayListItems();
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        for (PlayListItem item : playables) {

            boolean isLocal = item.getTrack().isLocalMusicTrack();
            // Each media id combines the playlist item id with "BROWSE_PLAYLIST". Local tracks use
            // the bundled empty_album drawable as art, and other tracks use their thumbnail URL.
            items.add(MediaItemFactory.createPlayableItem(
                    -1L,
                    MediaItemFactory.buildMediaId(String.valueOf(item.getItemId()), "BROWSE_PLAYLIST"),
                    item.getTrackTitle(),
                    item.getArtistsName(),
                    item.getAlbumTitle(),
                    isLocal ? MediaItemFactory.getResourceUri(R.drawable.empty_album).toString()
                            : item.getTrack().getThumbnailImageUrl()));
        }

        // An empty playable list gives an empty item list, unlike the single item for the node
        // itself that SingleItemNode returns.
        return items;
    }
}
