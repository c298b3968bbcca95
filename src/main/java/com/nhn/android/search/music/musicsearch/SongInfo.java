/*
 * Holds one song result whose fields are filled from parsed data, each field tagged with a path
 * under /songs/song/. After the fields are filled, normalizeFields rewrites artist, genre and
 * lyrics into display form. Two fields are ints, while all others stay strings.
 */
package com.nhn.android.search.music.musicsearch;

import com.nhn.android.apptoolkit.parser.MappedField;
import com.nhn.android.apptoolkit.parser.ParseContext;

public class SongInfo extends ParseContext {
    @MappedField(name = "/songs/song/track_id")
    public String trackId;

    @MappedField(name = "/songs/song/album")
    public String album;

    @MappedField(name = "/songs/song/artist")
    public String artist;

    @MappedField(name = "/songs/song/album_id")
    public String albumId;

    @MappedField(name = "/songs/song/title")
    public String title;

    @MappedField(name = "/songs/song/genre")
    public String genre;

    @MappedField(name = "/songs/song/download_url")
    public String downloadUrl;

    @MappedField(name = "/songs/song/music_length")
    public int musicLength;

    @MappedField(name = "/songs/song/display")
    public String display;

    @MappedField(name = "/songs/song/album_image")
    public String albumImage;

    @MappedField(name = "/songs/song/rel_date")
    public String relDate;

    @MappedField(name = "/songs/song/lyrics")
    public String lyrics;

    @MappedField(name = "/songs/song/adult")
    public String adult;

    @MappedField(name = "/songs/song/match_position")
    public int matchPosition;

    /**
     * Replaces the separator token with a comma in artist and genre and replaces each <br> with a
     * newline in lyrics, so "A#NHN#B" becomes "A,B". Null fields are left as they are. A second
     * call changes nothing, because the replacements never produce the tokens again.
     */
    public void normalizeFields() {
        if (artist != null) {
            artist = artist.replace("#NHN#", ",");
        }
        if (genre != null) {
            genre = genre.replace("#NHN#", ",");
        }
        if(lyrics != null) {
            lyrics = lyrics.replace("<br>","\n");
        }
    }

}
