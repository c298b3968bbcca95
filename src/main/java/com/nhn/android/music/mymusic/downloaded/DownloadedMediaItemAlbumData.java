/*
 * Groups downloaded tracks by album and turns each group into an album track list paired with its
 * track count. add files each track under a key built from the TYPE prefix and the album's id and
 * title. A track with no album goes under id 0 with a fixed placeholder title. getList walks the
 * keys with that prefix, builds an album from the group's first track and its artists, and fills
 * it with the group's tracks.
 */
package com.nhn.android.music.mymusic.downloaded;

import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.AlbumBuilder;
import com.nhn.android.music.model.entry.AlbumTrackList;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.local.MediaItemData;

import java.util.ArrayList;
import java.util.List;

public class DownloadedMediaItemAlbumData extends
        MediaItemData<IndexedItem<AlbumTrackList>, DownloadTrack> {
    private static final String TYPE = "ALBUM";

    @Override
    public void add(DownloadTrack item) {
        Track trackItem = item.getTrack();
        Album album = trackItem.getAlbum();
        if (album != null) {
            addList(generateKey(TYPE, combinedId(album.getId(), album.getTitle())), item);
        } else {
            addList(generateKey(TYPE, combinedId(0, "알 수 없는 앨범")), item);
        }
    }

    @Override
    public List<IndexedItem<AlbumTrackList>> getList() {
        List<IndexedItem<AlbumTrackList>> list = new ArrayList<>();
        for (String key : keySet()) {
            if (key.startsWith(TYPE)) {
                List<DownloadTrack> itemList = get(key);
                if (itemList.size() == 0) {
                    continue;
                }

                // The first track stands in for the whole group. A group whose first track has no
                // album or no artists yields no entry, so the placeholder group, which holds only
                // tracks without an album, never appears in the list.
                Track item = itemList.get(0).getTrack();
                if (item.getAlbum() == null || item.getArtists() == null) {
                    continue;
                }

                // The album is copied through its builder so that the first track's artists can be
                // added without changing the track's own album.
                AlbumBuilder albumBuilder = item.getAlbum().buildUpon();
                for (Artist artist : item.getArtists()) {
                    albumBuilder.addArtist(artist);
                }
                AlbumTrackList albumTrackList = new AlbumTrackList(albumBuilder.build());

                for (DownloadTrack downloadTrack : itemList) {
                    Track track = downloadTrack.getTrack();
                    if (track != null) {
                        albumTrackList.addTrack(track);
                    }
                }

                // The second argument is the track count; the album view binder formats
                // item.getPosition() into its track count label.
                list.add(new IndexedItem<>(albumTrackList, albumTrackList.getTrackCount()));
            }
        }
        return list;
    }

    @Override
    public List<DownloadTrack> getTrackList(String itemId) {
        return get(generateKey(TYPE, itemId));
    }
}
