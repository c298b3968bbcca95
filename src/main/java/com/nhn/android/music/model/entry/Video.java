/*
 * Maps a video element with Simple XML and also travels through Android Parcels. The Parcel
 * constructor and writeToParcel must keep the same field order. As a LikeActionable, a video gives
 * its like id from its string id and always reports the VideoMV action type.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.data.LikeActionable;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Video entry of the like list (video element), also passed by Parcel.
 */
@Root(name = "video", strict = false)
public class Video implements Parcelable, LikeActionable {

    public enum VideoType {
        NAVER_MUSIC, MUSICIAN_LEAGUE
    }

    /**
     * Android looks up this static CREATOR field to rebuild Video objects from a Parcel.
     */
    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    /**
     * The id comes from the videoId tag and is a string; getLikeId turns it into a number.
     */
    @Element(name = "videoId", required = false)
    public String id;

    @Element(required = false)
    public String title;

    @Element(required = false)
    public String artistName;

    /**
     * The list starts empty rather than null. This gives readTypedList a list to fill, and
     * getArtists returns an empty list when the tag is missing.
     */
    @ElementList(required = false)
    public ArrayList<Artist> artists = new ArrayList<Artist>();

    @Element(name = "imageUrl", required = false)
    public String imgLink;

    @Element(required = false)
    public String shareUrl;

    /**
     * Both flags default to false when their tags are absent.
     */
    @Element(required = false)
    public boolean isAdult;

    @Element(required = false)
    public boolean isMusicianLeague;

    public Video() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    Video(Parcel in) {
        id = in.readString();
        title = in.readString();
        artistName = in.readString();
        // readTypedList fills the existing artists list with Artist.CREATOR, matching
        // writeTypedList in writeToParcel.
        in.readTypedList(artists, Artist.CREATOR);
        imgLink = in.readString();
        shareUrl = in.readString();
        // Booleans go through the Parcel as ints: 1 for true, 0 for false.
        isAdult = in.readInt() != 0;
        isMusicianLeague = in.readInt() != 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistName() {
        return artistName;
    }

    public ArrayList<Artist> getArtists() {
        return artists;
    }

    public String getImgLink() {
        return imgLink;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isAdult() {
        return isAdult;
    }

    /**
     * Only the league flag decides the type; every video without it counts as NAVER_MUSIC.
     */
    public VideoType getType() {
        return isMusicianLeague ? VideoType.MUSICIAN_LEAGUE : VideoType.NAVER_MUSIC;
    }

    /**
     * Ids that are not all digits give 0.
     */
    @Override
    public int getLikeId() {
        // The empty check runs first so that null never reaches isDigitsOnly. For example, "1234"
        // gives 1234, while "mv12" or null gives 0.
        return !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id) ? Integer.parseInt(id) : 0;
    }

    @Override
    public LikeActionType getLikeActionType() {
        return LikeActionType.VideoMV;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing, adding or dropping a write here needs the same change in Video(Parcel);
        // otherwise every later field is read from the wrong slot.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(artistName);
        dest.writeTypedList(artists);
        dest.writeString(imgLink);
        dest.writeString(shareUrl);
        dest.writeInt(isAdult ? 1 : 0);
        dest.writeInt(isMusicianLeague ? 1 : 0);
    }
}
