/*
 * Plain holder for a musician element mapped by Simple XML: id, name, genre, track, video and like
 * counts, and image, background image and share URLs.
 */
package com.nhn.android.music.model.entry;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class NewMusician {
    /**
     * Fields are public and also exposed through getters; ints stay 0 and strings stay null when
     * the matching element is absent.
     */
    @Element(required = false)
    public int musicianId;
    @Element(required = false)
    public String musicianName;
    @Element(required = false)
    public String genreName;
    @Element(required = false)
    public int trackCount;
    @Element(required = false)
    public int videoCount;
    @Element(required = false)
    public int likeCount;
    @Element(required = false)
    public String imageUrl;
    @Element(required = false)
    public String bgImageUrl;
    @Element(required = false)
    public String shareUrl;

    /**
     * No-argument constructor that Simple XML uses before it sets fields.
     */
    public NewMusician() {
    }

    public int getMusicianId() {
        return musicianId;
    }

    public String getMusicianName() {
        return musicianName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public String getGenreName() {
        return genreName;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
