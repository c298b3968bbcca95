/*
 * Maps an artist element, including an optional nested musician element, and exposes it to the
 * like feature and as a TrackContainer. Its like id is the artist id, and its item id is that id
 * as a string, so 123 becomes "123"; canLike always returns true. Fields are public and also have
 * getters, so either path reads the same values.
 */
package com.nhn.android.music.model.entry;

import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.data.LikeActionable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class NewArtist implements LikeActionable, TrackContainer {
    /**
     * Numeric fields stay 0 and strings stay null until set by Simple XML or the two-argument
     * constructor.
     */
    @Element(required = false)
    public int artistId;
    @Element(required = false)
    public int trackCount;
    @Element(required = false)
    public int albumCount;
    @Element(required = false)
    public int videoCount;
    @Element(required = false)
    public String artistName;
    @Element(required = false)
    public String gender;
    @Element(required = false)
    public String imageUrl;
    @Element(required = false)
    public String shareUrl;
    @Element(required = false)
    public boolean isGroup;
    @Element(required = false)
    public String debutDate;
    @Element(required = false)
    public int trackTotalCount;
    @Element(required = false)
    public int albumTotalCount;
    /**
     * Null when the response has no musician element.
     */
    @Element(name = "musician", required = false)
    private NewMusician musician;
    @Element(required = false)
    public String genreNames;

    public NewArtist() {
    }

    /**
     * Sets only the id and the name; every other field keeps its default.
     */
    public NewArtist(int artistId, String artistName) {
        this.artistId = artistId;
        this.artistName = artistName;
    }

    @Override
    public int getLikeId() {
        return artistId;
    }

    @Override
    public LikeActionType getLikeActionType() {
        // Always the Artist type, which together with getLikeId() identifies this item to the like
        // feature.
        return LikeActionType.Artist;
    }

    public String getItemId() {
        return String.valueOf(artistId);
    }

    public int getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public String getDebutDate() {
        return debutDate;
    }

    public String getGender() {
        return gender;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getGenreNames() {
        return genreNames;
    }

    public int getTrackTotalCount() {
        return trackTotalCount;
    }

    public int getAlbumTotalCount() {
        return albumTotalCount;
    }

    public NewMusician getMusician() {
        return musician;
    }

    public boolean canLike() {
        return true;
    }
}
