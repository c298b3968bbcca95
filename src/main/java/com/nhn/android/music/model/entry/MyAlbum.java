/*
 * Holds one user album as parsed from XML and passed between components as a Parcelable. It keeps
 * the album's id, title, track count, selection flag and cover images, plus a single string of all
 * track ids. The XML id element is required, while every other element is optional. Only part of
 * this state travels through a parcel.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class MyAlbum implements Parcelable, TrackContainer {

    /**
     * Without required=false, Simple XML rejects input that lacks a myAlbumId element.
     */
    @Element(name = "myAlbumId")
    public int id;

    @Element(required = false)
    public String title;

    @Element(required = false)
    public int trackCount;

    @Element(required = false)
    public boolean isSelected;

    @Element(required = false)
    public String imageUrl;

    @ElementList(required = false)
    public List<String> albumImageUrls;

    @Element(required = false)
    public Date registYmdt;

    @Element(required = false)
    public String allTrackIds;

    /**
     * Returns the numeric album id as text, e.g. 42 gives "42".
     */
    public String getItemId() {return String.valueOf(id);}

    public MyAlbum() {
    }

    /**
     * Builds an album with only id and title; counts, images and track ids start as 0, false or
     * null.
     */
    public MyAlbum(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Reads in the same order writeToParcel writes; the image list is recreated as a new list, or
     * null when a null list was written.
     */
    protected MyAlbum(Parcel in) {
        id = in.readInt();
        title = in.readString();
        trackCount = in.readInt();
        isSelected = in.readByte() != 0;
        imageUrl = in.readString();
        albumImageUrls = in.createStringArrayList();
        allTrackIds = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes id, title, trackCount, isSelected as a byte, imageUrl, albumImageUrls and
        // allTrackIds; registYmdt is not written, so a copy rebuilt from a parcel has a null date.
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeInt(trackCount);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
        parcel.writeString(imageUrl);
        parcel.writeStringList(albumImageUrls);
        parcel.writeString(allTrackIds);
    }

    public static final Parcelable.Creator<MyAlbum> CREATOR = new Parcelable.Creator<MyAlbum>() {
        @Override
        public MyAlbum createFromParcel(Parcel in) {
            return new MyAlbum(in);
        }

        @Override
        public MyAlbum[] newArray(int size) {
            return new MyAlbum[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getAlbumImageUrls() {
        return albumImageUrls;
    }

    public String getAllTrackIds() {
        return allTrackIds;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public Date getRegistYmdt() { return registYmdt; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    /**
     * Copies id, title, count and url from a LegacyTrackInfo; other fields keep their defaults.
     */
    private MyAlbum(LegacyTrackInfo info) {
        id = info.id;
        title = info.title;
        trackCount = info.count;
        imageUrl = info.url;
    }
}
