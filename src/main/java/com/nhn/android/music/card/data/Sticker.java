/*
 * Holds a sticker's name and image URL, filled from XML by Simple XML and passed between
 * components as a Parcelable whose read and write order must match.
 */
package com.nhn.android.music.card.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Text;

public class Sticker implements Parcelable {

    @Element(required = false)
    private String name;

    /**
     * The URL is the text content of a nested imageUrl element and may be absent, which leaves it
     * null.
     */
    @Path("imageUrl")
    @Text(required = false)
    private String imageUrl;

    public Sticker() {
    }

    /**
     * Reads name and then imageUrl, mirroring writeToParcel.
     */
    protected Sticker(Parcel in) {
        name = in.readString();
        imageUrl = in.readString();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imageUrl);
    }

    public String getName() {
        return name;
    }

}
