/*
 * Carries one musician's id, name, app URL and image URL, filled by Simple XML from the
 * musicianId, musicianName, musicianUrl and musicianImageUrl elements, or rebuilt from a Parcel.
 * writeToParcel writes id, name, url, imageUrl and the Parcel constructor reads them back in that
 * same order, so the two must change together. A private constructor also fills the fields from a
 * PlayInfo.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 뮤지션
 */
@Root
public class Musician implements Parcelable {

    /**
     * ID
     */
    @Element(name = "musicianId", required = false)
    private int id;

    /**
     * 이름
     */
    @Element(name = "musicianName", required = false)
    private String name;

    /**
     * 앱 url
     */
    @Element(name = "musicianUrl", required = false)
    private String url;

    /**
     * 이미지url
     */
    @Element(name = "musicianImageUrl", required = false)
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Musician() {

    }

    /**
     * Copies code into id and token into imageUrl, along with name and url.
     */
    private Musician(PlayInfo playInfo) {
        id = playInfo.code;
        imageUrl = playInfo.token;
        name = playInfo.name;
        url = playInfo.url;
    }

    @Override
    public String toString() {

        // Builds multi-line debug text under a banner line, not a format meant for parsing.
        StringBuilder builder = new StringBuilder();

        builder.append("+++++++++++++ Musician +++++++++++++").append("\nid : ").append(id).append("\nname : ")
                .append(name).append("\nimageUrl : ").append(imageUrl).append("\nurl : ").append(url);

        return builder.toString();
    }

    public static final Creator<Musician> CREATOR = new Creator<Musician>() {
        public Musician createFromParcel(Parcel in) {
            return new Musician(in);
        }

        public Musician[] newArray(int size) {
            return new Musician[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(imageUrl);
    }

    private Musician(Parcel in) {
        id = in.readInt();
        name = in.readString();
        url = in.readString();
        imageUrl = in.readString();
    }

}
