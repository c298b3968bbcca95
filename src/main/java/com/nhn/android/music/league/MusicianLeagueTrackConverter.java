/*
 * Turns parsed league content entries into MusicianLeagueTrack objects that the player and list
 * code treat as ordinary tracks. Track fields come from a TrackBuilder, while artist, album and
 * musician fields are set afterwards on the built track. The list version walks SchemeContent
 * entries and converts each one in order.
 */
package com.nhn.android.music.league;

import com.nhn.android.music.model.entry.AlbumBuilder;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.ArtistBuilder;
import com.nhn.android.music.model.entry.MusicianLeagueContent;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MusicianLeagueTrackConverter {
    public static MusicianLeagueTrack convertToTrack(MusicianLeagueContent content) {
        // A null entry converts to null rather than throwing, so a null element in the list
        // becomes a null track.
        if (content == null) {
            return null;
        }

        MusicianLeagueTrack musicianLeagueTrack = new MusicianLeagueTrack(new TrackBuilder()
                .setTrackId(content.getId())
                .setTitle(content.getTitle())
                .setArtistName(content.getMusicianName())
                .setAdult(content.isAdult())
                .setDownloadable(content.isDownload())
                .setStreamable(content.isStreaming()));

        // The musician stands in as the only artist; the same musician id is also stored as
        // musician id and artist id further down.
        Artist artist = new ArtistBuilder().setId(content.getMusicianId()).setName(content.getMusicianName()).build();

        List<Artist> artists = new ArrayList<>();
        artists.add(artist);

        musicianLeagueTrack.setArtists(artists);
        musicianLeagueTrack.setThumbnailImageUrl(content.thumbnailUrl);
        musicianLeagueTrack.setAlbumImageUrl(content.albumImageUrl);
        // League content has no real album, so the album reuses the content id and gets a fixed
        // title shared by every converted track.
        musicianLeagueTrack.setAlbum(new AlbumBuilder().setId(content.getId()).setTitle("뮤지션리그").build());
        musicianLeagueTrack.setMusicianImageUrl(content.getMusicianImageUrl());
        musicianLeagueTrack.setMusicianId(content.getMusicianId());
        musicianLeagueTrack.setContentType(content.getType());
        musicianLeagueTrack.setArtistId(content.getMusicianId());
        musicianLeagueTrack.setGiftChecked(content.isGiftable());

        return musicianLeagueTrack;
    }

    public static List<Track> convertToTracks(List<SchemeContent> contents) {
        List<Track> tracks = new ArrayList<>();

        // A null list gives an empty, mutable list, so callers can add to the result either way.
        if (contents == null) {
            return tracks;
        }

        // Every SchemeContent reports streaming as true, so each track built here is marked
        // streamable whatever the feed said.
        for (MusicianLeagueContent content : contents) {
            tracks.add(convertToTrack(content));
        }

        return tracks;
    }
}
