/*
 * Parcelable bundle of a found track and its display fields, kept in public mutable fields;
 * RecognitionTrackStore fills one and copies it. writeToParcel and the Parcel constructor write
 * and read the same fields in the same order.
 */
package com.nhn.android.music.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.model.entry.Track;

/**
 * A track found by music recognition or lyric search, with the details shown on the result
 * screen. history is true when the result came from recognition (the screen then offers the
 * search history).
 */
public class MusicSearchTrack implements Parcelable {
    public Track track;
    public String trackName;
    public String albumName;
    public String artistName;
    public String genreName;
    public String releaseDate;
    public int musicLength;
    public String lyric;
    public String searchDate;
    public boolean history;

    public MusicSearchTrack() {
    }

    /**
     * Reads must follow the order of writeToParcel exactly; a new field has to go at the same
     * place in both, or every later field reads the wrong value.
     */
    protected MusicSearchTrack(Parcel in) {
        track = in.readParcelable(Track.class.getClassLoader());
        trackName = in.readString();
        albumName = in.readString();
        artistName = in.readString();
        genreName = in.readString();
        releaseDate = in.readString();
        musicLength = in.readInt();
        lyric = in.readString();
        searchDate = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        history = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(track, flags);
        dest.writeString(trackName);
        dest.writeString(albumName);
        dest.writeString(artistName);
        dest.writeString(genreName);
        dest.writeString(releaseDate);
        dest.writeInt(musicLength);
        dest.writeString(lyric);
        dest.writeString(searchDate);
        dest.writeByte((byte) (history ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<MusicSearchTrack> CREATOR = new Creator<MusicSearchTrack>() {
        @Override
        public MusicSearchTrack createFromParcel(Parcel in) {
            return new MusicSearchTrack(in);
        }

        @Override
        public MusicSearchTrack[] newArray(int size) {
            return new MusicSearchTrack[size];
        }
    };
}
