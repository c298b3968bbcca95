/*
 * Holds one page of an album chart as read from XML: the album list and the total album count. It
 * can also travel in a Parcel. Both fields are optional in the XML, so either one can stay at its
 * default.
 */
package com.nhn.android.music.chart;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.model.entry.Album;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class ChartAlbum implements Parcelable {
    @ElementList(required = false)
    private List<Album> albums;

    @Element(required = false)
    private int albumTotalCount;

    public List<Album> getAlbums() {
        return albums;
    }

    public int getAlbumTotalCount() {
        return albumTotalCount;
    }

    /**
     * Reads the list before the count, the same order writeToParcel writes them, so the two
     * methods must change together.
     */
    protected ChartAlbum(Parcel in) {
        albums = in.createTypedArrayList(Album.CREATOR);
        albumTotalCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(albums);
        dest.writeInt(albumTotalCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChartAlbum> CREATOR = new Creator<ChartAlbum>() {
        @Override
        public ChartAlbum createFromParcel(Parcel source) {
            return new ChartAlbum(source);
        }

        @Override
        public ChartAlbum[] newArray(int size) {
            return new ChartAlbum[size];
        }
    };

    /**
     * No-arg constructor; albums stays null and the count stays 0 until they are filled.
     */
    public ChartAlbum(){

    }
}
