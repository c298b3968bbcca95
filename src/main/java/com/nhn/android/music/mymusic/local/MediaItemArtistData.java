/*
 * Groups tracks by their first listed artist under keys ARTIST|id|name and lists that artist once
 * per group; tracks with no artists fall into an id 0 bucket with a fixed unknown-artist label.
 */
package com.nhn.android.music.mymusic.local;

import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MediaItemArtistData extends MediaItemData<Artist, Track> {

    private static final String TYPE = "ARTIST";

    @Override
    public void add(Track item) {
        List<Artist> artists = item.getArtists();
        if (artists != null && artists.size() > 0) {
            // Only the first artist counts, so a track with several artists appears in just one
            // group.
            Artist artist = artists.get(0);
            addList(generateKey(TYPE, combinedId(artist.getId(), artist.getName())), item);
        } else {
            addList(generateKey(TYPE, combinedId(0, "알 수 없는 아티스트")), item);
        }
    }

    @Override
    public List<Artist> getList() {
        List<Artist> artists = new ArrayList<>();
        Set<String> keys = keySet();
        for (String key : keys) {
            if (key.startsWith(TYPE)) {
                List<Track> tracks = get(key);
                if (tracks.size() == 0) {
                    continue;
                }
                Track track = tracks.get(0);
                // Tracks in the fallback bucket have no artist, so that bucket yields no entry in
                // the list.
                if (track.getArtists() == null || track.getArtists().size() == 0) {
                    continue;
                }
                artists.add(track.getArtists().get(0));
            }
        }
        return artists;
    }

    @Override
    public List<Track> getTrackList(String key) {
        return get(generateKey(TYPE, key));
    }
}
