/*
 * Groups tracks by album under keys of the form ALBUM|id|title and lists one Album per group,
 * taken from that group's first track.
 */
package com.nhn.android.music.mymusic.local;

import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MediaItemAlbumData extends MediaItemData<Album, Track> {

    private static final String TYPE = "ALBUM";

    @Override
    public void add(Track item) {
        // Tracks without an album share an id 0 bucket with a fixed unknown-album label, e.g.
        // ALBUM|0|<label>.
        Album album = item.getAlbum();
        if (album != null) {
            addList(generateKey(TYPE, combinedId(album.getId(), album.getTitle())), item);
        } else {
            addList(generateKey(TYPE, combinedId(0, "알 수 없는 앨범")), item);
        }
    }

    @Override
    public List<Album> getList() {
        List<Album> albums = new ArrayList<>();
        Set<String> keys = keySet();
        for (String key : keys) {
            if (key.startsWith(TYPE)) {
                List<Track> tracks = get(key);
                if (tracks.size() == 0) {
                    continue;
                }
                Track track = tracks.get(0);
                // Skips groups whose first track has no album, which covers the fallback bucket
                // when its tracks lack one.
                if (track.getAlbum() == null) {
                    continue;
                }
                albums.add(track.getAlbum());
            }
        }
        return albums;
    }

    @Override
    public List<Track> getTrackList(String key) {
        return get(generateKey(TYPE, key));
    }
}
