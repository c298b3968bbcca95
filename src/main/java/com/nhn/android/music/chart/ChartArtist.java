/*
 * Holds an artist chart page read from XML, with the artist list and the total artist count, and
 * implements Parcelable.
 */
package com.nhn.android.music.chart;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.model.entry.NewArtist;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class ChartArtist implements Parcelable {
    @ElementList(required = false)
    private List<NewArtist> artists;

    @Element(required = false)
    private int artistTotalCount;

    public List<NewArtist> getArtists() {
        return artists;
    }

    public int getArtistTotalCount() {
        return artistTotalCount;
    }

    /**
     * Reads back only the total count, matching the single int that writeToParcel writes; the two
     * must stay in step.
     */
    protected ChartArtist(Parcel in) {
        artistTotalCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(artistTotalCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChartArtist> CREATOR = new Creator<ChartArtist>() {
        @Override
        public ChartArtist createFromParcel(Parcel source) {
            return new ChartArtist(source);
        }

        @Override
        public ChartArtist[] newArray(int size) {
            return new ChartArtist[size];
        }
    };

    /**
     * No-arg constructor; artists stays null and the count stays 0 until the XML fields are
     * filled.
     */
    public ChartArtist() {

    }
}
