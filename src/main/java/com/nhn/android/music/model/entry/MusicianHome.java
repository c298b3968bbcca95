/*
 * Reads a musician home response through Simple XML and presents one id, name, image, genre and
 * share URL taken from either the artist or the musician element, plus the parsed counts.
 * getMusicianType decides which: both elements present gives ARTIST_MUSICIAN_LEAGUE_LINKED, only
 * artist gives ARTIST, and anything else gives MUSICIAN_LEAGUER.
 */
package com.nhn.android.music.model.entry;

import com.nhn.android.music.musician.MusicianType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class MusicianHome {
    @Element(required = false)
    private int albumTotalCount;
    @Element(required = false)
    private boolean isMusicns;
    @Element(required = false)
    private boolean isMusicnsLogin;
    @Element(required = false)
    private NewArtist artist;
    @Element(required = false)
    private int leagueContentTotalCount;
    @Element(required = false)
    private NewMusician musician;
    @Element(required = false)
    private int trackTotalCount;
    @Element(required = false)
    private int videoTotalCount;

    public boolean isMusician() {
        return getMusicianType() == MusicianType.MUSICIAN_LEAGUER;
    }

    public boolean isArtist() {
        return getMusicianType() == MusicianType.ARTIST;
    }

    /**
     * In the linked case isMusician and isArtist are both false, so getId and getShareUrl read the
     * artist while getName, getImageUrl and getGenre read the musician, and getGender returns "".
     */
    public int getId() {
        return isMusician() ? musician.getMusicianId() : artist.getArtistId();
    }

    public MusicianType getMusicianType() {
        // A response with neither element also yields MUSICIAN_LEAGUER.
        return musician != null && artist != null ? MusicianType.ARTIST_MUSICIAN_LEAGUE_LINKED : (artist != null ? MusicianType.ARTIST : MusicianType.MUSICIAN_LEAGUER);
    }

    public boolean isMusicns() {
        return isMusicns;
    }

    public boolean isMusicnsLogin() {
        return isMusicnsLogin;
    }

    public String getName() {
        return isArtist() ? artist.getArtistName() : musician.getMusicianName();
    }

    public String getImageUrl() {
        return isArtist() ? artist.getImageUrl() : musician.getImageUrl();
    }

    public String getGenre() {
        return isArtist() ? artist.getGenreNames() : musician.getGenreName();
    }

    public String getGender() {
        return isArtist() ? artist.getGender() : "";
    }

    public String getShareUrl() {
        return isMusician() ? musician.getShareUrl() : artist.getShareUrl();
    }

    public int getTrackTotalCount() {
        return trackTotalCount;
    }

    public int getVideoTotalCount() {
        return videoTotalCount;
    }

    public int getAlbumTotalCount() {
        return albumTotalCount;
    }
}
