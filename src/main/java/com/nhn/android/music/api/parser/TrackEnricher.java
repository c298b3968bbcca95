/*
 * Post-processes Track objects in place. It appends each legacy artist with a positive id to the
 * track's artist list and replaces the album with a freshly built copy. enrichTracks applies
 * enrichTrack to every element of the list.
 */
package com.nhn.android.music.api.parser;

import android.support.annotation.NonNull;

import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.AlbumBuilder;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.model.entry.LegacyArtist;
import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;
import java.util.List;

public class TrackEnricher {

    public static void enrichTracks(List<Track> tracks) {
        // The list itself must be non-null; null elements inside it are skipped by enrichTrack.
        for (Track track : tracks) {
            enrichTrack(track);
        }
    }

    public static void enrichTrack(Track track) {
        if (track == null) {
            return;
        }

        mergeArtists(track);
        rebuildAlbum(track);
    }

    private static void mergeArtists(@NonNull Track track) {
        List<LegacyArtist> artistList = track.getArtistList();
        if (artistList == null) {
            return;
        }

        // Copies the current artists into a new list, so the list previously held by the track is
        // not modified. getArtists must be non-null here, because the ArrayList copy constructor
        // throws NullPointerException on null.
        List<Artist> artists = new ArrayList<Artist>(track.getArtists());

        for (LegacyArtist artistElement : artistList) {

            // Ids of zero or below are skipped; for example legacy ids 5, 0 and 7 append two
            // artists.
            if (artistElement.getId() <= 0) {
                continue;
            }

            Artist artist = new ArtistBuilder()
                    .setArtistId(artistElement.getId())
                    .setArtistName(artistElement.getArtistName())
                    .setArtistImg(artistElement.getArtistImg())
                    .setGroup(artistElement.isGroup())
                    .build();

            // New artists go after the existing ones with no duplicate check, so an artist present
            // in both lists appears twice.
            artists.add(artist);
        }

        track.setArtists(artists);
    }

    private static void rebuildAlbum(@NonNull Track track) {
        Album album = track.getAlbum();
        if (album == null) {
            return;
        }

        // buildUpon starts from the current album's values, and the track then receives a newly
        // built Album instance rather than the original.
        AlbumBuilder albumBuilder = album.buildUpon();
        albumBuilder.setAlbumImg(album.getAlbumImg());
        albumBuilder.setGenreNameList(album.getGenreNameList());
        albumBuilder.setAlbumReleaseDate(album.getAlbumReleaseDate());

        track.setAlbum(albumBuilder.build());
    }
}
