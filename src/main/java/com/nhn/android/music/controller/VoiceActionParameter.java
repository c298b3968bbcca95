/*
 * Reads the query and four MediaStore extras once in the constructor and keeps them as final
 * fields; getType then maps the focus string onto the Type enum by comparing it with the
 * MediaStore entry content types. Null extras leave every extra field null, which getType reports
 * as UNSTRUCTURED.
 */
package com.nhn.android.music.controller;

import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * A voice "play from search" request: the spoken query and the media focus the assistant put in
 * its extras (artist, song, ...), with the artist and title it recognised.
 */
public class VoiceActionParameter {

    /**
     * UNSTRUCTURED is the fallback for a missing or unmatched focus.
     */
    public enum Type {
        ARTIST, SONG, ALBUM, GENRE, PLAYLIST, UNSTRUCTURED
    }

    private final String query;

    private final String focus;

    private final String artist;

    private final String title;

    private final String album;

    public VoiceActionParameter(String query, Bundle extras) {
        this.query = query;
        // Each extra is guarded on its own, so a null Bundle yields null fields instead of a
        // NullPointerException.
        this.focus = extras != null ? extras.getString(MediaStore.EXTRA_MEDIA_FOCUS) : null;
        this.artist = extras != null ? extras.getString(MediaStore.EXTRA_MEDIA_ARTIST) : null;
        this.title = extras != null ? extras.getString(MediaStore.EXTRA_MEDIA_TITLE) : null;
        this.album = extras != null ? extras.getString(MediaStore.EXTRA_MEDIA_ALBUM) : null;
    }

    public boolean hasFocus() {
        // An empty focus string counts as no focus, in line with getType falling back to
        // UNSTRUCTURED for it.
        return !TextUtils.isEmpty(focus);
    }

    /**
     * The type named by the media focus; no focus or an unknown one is UNSTRUCTURED.
     */
    public Type getType() {
        // TextUtils.equals is null-safe, so a null focus fails every branch; the match is exact
        // and case-sensitive.
        if (TextUtils.equals(focus, MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE)) {
            return Type.ARTIST;
        } else if (TextUtils.equals(focus, MediaStore.Audio.Media.ENTRY_CONTENT_TYPE)) {
            return Type.SONG;
        } else if (TextUtils.equals(focus, MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE)) {
            return Type.ALBUM;
        } else if (TextUtils.equals(focus, MediaStore.Audio.Genres.ENTRY_CONTENT_TYPE)) {
            return Type.GENRE;
        } else if (TextUtils.equals(focus, MediaStore.Audio.Playlists.ENTRY_CONTENT_TYPE)) {
            return Type.PLAYLIST;
        }
        return Type.UNSTRUCTURED;
    }

    public String getQuery() {
        return query;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes.
        return "VoiceActionParameter{query='" + query + "', focus='" + focus + "', artist='" + artist
                + "', title='" + title + "', album='" + album + "'}";
    }
}
