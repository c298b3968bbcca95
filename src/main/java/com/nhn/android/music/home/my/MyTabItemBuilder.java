/*
 * Mutable holder that gathers the display fields of a My tab item through chained setters; build
 * hands the builder itself to MyTabItem's constructor. Several setters write the same fields, so
 * the last call wins: setType and setId both set id, and setTrack overwrites id, count, image,
 * title and subtitle.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;

import java.util.Date;

class MyTabItemBuilder {

    Track track;
    String id;
    String title;
    String subtitle;
    String imageUrl;
    int count;
    MyTabItem.MusicSourceType sourceType;
    int tagType;
    boolean musicnsTag;
    Date registDate;
    DownloadTrack.NCFLicenseType licenseType;
    String expiredDate;
    String link;

    public MyTabItemBuilder setTrack(Track track) {
        this.id = track.getId();
        // A single track always counts as one.
        this.count = 1;
        this.imageUrl = track.getThumbnailImageUrl();
        this.title = track.getTrackTitle();
        this.subtitle = track.getArtistsName();
        this.track = track;

        return this;
    }

    public MyTabItemBuilder setAlbumInfo(int id, String imageUrl, String title, int count) {
        // Numeric ids are stored as strings, so 42 becomes "42".
        this.id = String.valueOf(id);
        this.imageUrl = imageUrl;
        this.title = title;
        this.count = count;
        return this;
    }

    /**
     * Takes a type number and stores it as the string id; no separate type field is set.
     */
    public MyTabItemBuilder setType(int id) {
        this.id = String.valueOf(id);
        return this;
    }

    public MyTabItemBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public MyTabItemBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public MyTabItemBuilder setImageUrl(String url) {
        this.imageUrl = url;
        return this;
    }

    public MyTabItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MyTabItemBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public MyTabItemBuilder setLicenseType(DownloadTrack.NCFLicenseType licenseType) {
        this.licenseType = licenseType;
        return this;
    }

    public MyTabItemBuilder setSourceType(MyTabItem.MusicSourceType sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public MyTabItemBuilder setTagType(int tagType) {
        this.tagType = tagType;
        return this;
    }

    public MyTabItemBuilder setMusicnsTag(boolean musicTag) {
        this.musicnsTag = musicTag;
        return this;
    }

    public MyTabItemBuilder setRegistDate(Date registData) {
        this.registDate = registData;
        return this;
    }

    public MyTabItem build() {
        // Fields never set are passed on as null, 0 or false.
        return new MyTabItem(this);
    }
}
