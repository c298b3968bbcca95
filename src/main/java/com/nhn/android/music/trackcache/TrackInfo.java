/*
 * Holds the tag data read from one track: the media id it was read under, title, album, lyrics and
 * free user text. TrackInfoCache stores it through Gson with null fields kept. Title has a setter
 * but no getter.
 */
package com.nhn.android.music.trackcache;

public class TrackInfo {
    private String mediaId;
    private String title;
    private String album;
    private String lyrics;
    private String userText;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public String getUserText() {
        return userText;
    }

    public void setUserText(String userText) {
        this.userText = userText;
    }
}
