/*
 * Groups downloaded tracks by their first listed artist and turns each group into an artist track
 * list with track and album counts. add files a track under a key built from the TYPE prefix and
 * the lead artist's id and name. A track with no artists goes under id 0 with a fixed placeholder
 * name. getList walks the prefixed keys, counts distinct album titles per group, builds an artist
 * summary from the group's first track, and adds the group's tracks.
 */
package com.nhn.android.music.mymusic.downloaded;

import android.text.TextUtils;

import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.model.entry.ArtistTrackList;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.local.MediaItemData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadedMediaItemArtistData extends MediaItemData<IndexedItem<ArtistTrackList>, DownloadTrack> {
    private static final String TYPE = "ARTIST";

    @Override
    public void add(DownloadTrack item) {
        Track trackItem = item.getTrack();
        List<Artist> artists = trackItem.getArtists();
        // Only the first artist picks the group, so a track with several artists is counted once,
        // under its lead artist.
        if (artists != null && artists.size() > 0) {
            Artist artist = artists.get(0);
            addList(generateKey(TYPE, combinedId(artist.getId(), artist.getName())), item);
        } else {
            addList(generateKey(TYPE, combinedId(0, "알 수 없는 아티스트")), item);
        }

    }

    @Override
    public List<IndexedItem<ArtistTrackList>> getList() {
        List<IndexedItem<ArtistTrackList>> list = new ArrayList<>();
        // One set is reused for every group and cleared per group, so each album count covers only
        // that group's titles.
        Set<String> albumTitles = new HashSet<>();
        for (String key : keySet()) {
            if (key.startsWith(TYPE)) {
                List<DownloadTrack> itemList = get(key);
                if (itemList.size() == 0) {
                    continue;
                }

                albumTitles.clear();
                for (DownloadTrack downloadTrack : itemList) {
                    Track track = downloadTrack.getTrack();
                    // Tracks without artists add no album title, so they don't raise the album
                    // count.
                    if (track.getArtists() == null || track.getArtists().isEmpty()) {
                        continue;
                    }

                    albumTitles.add(track.getAlbumTitle());
                }

                // As with albums, the first track describes the group; the placeholder group holds
                // only tracks without artists, so this check always drops it.
                Track track = itemList.get(0).getTrack();
                if (track.getArtists() == null || track.getArtists().size() == 0) {
                    continue;
                }

                Artist artist = track.getArtists().get(0);

                ArtistBuilder artistBuilder = artist.buildUpon();
                // The display name comes from all of the track's artists, not only the lead artist
                // used for grouping.
                artistBuilder.setArtistsName(track.getArtistsName());
                // Example: a group of three downloads whose tracks carry two distinct album titles
                // gets a track count of 3 and an album count of 2.
                artistBuilder.setTrackCount(itemList.size());
                artistBuilder.setAlbumCount(albumTitles.size());
                // Artists with no image of their own fall back to the first track's album cover.
                if (TextUtils.isEmpty(artist.getImgLink())) {
                    artistBuilder.setImageUrl(track.getAlbumImageUrl());
                }

                ArtistTrackList artistTrackList = new ArtistTrackList(artistBuilder.build());

                for (DownloadTrack downloadTrack : itemList) {
                    Track artistTrack = downloadTrack.getTrack();
                    if (artistTrack != null) {
                        artistTrackList.addTrack(artistTrack);
                    }
                }

                list.add(new IndexedItem<>(artistTrackList, artistTrackList.getTrackCount()));
            }
        }

        return list;
    }

    @Override
    public List<DownloadTrack> getTrackList(String itemId) {
        return get(generateKey(TYPE, itemId));
    }
}
