/*
 * Holds a chart's video list and total count, filled from XML where both elements are optional, so
 * an absent element leaves the list null or the count 0. As a Parcelable it writes and reads only
 * videoTotalCount.
 */
package com.nhn.android.music.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.model.entry.RealVideo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class ChartVideo implements Parcelable {

    public static final Creator<ChartVideo> CREATOR = new Creator<ChartVideo>() {
        public ChartVideo createFromParcel(Parcel in) {
            return new ChartVideo(in);
        }

        public ChartVideo[] newArray(int size) {
            return new ChartVideo[size];
        }
    };

    @ElementList(required = false)
    private List<RealVideo> videos;

    @Element(required = false)
    private int videoTotalCount;

    public ChartVideo() {
    }

    public List<RealVideo> getVideos() {
        return videos;
    }

    public int getVideoTotalCount() {
        return videoTotalCount;
    }

    /**
     * Reads the single int that writeToParcel writes, so the two must change together.
     */
    protected ChartVideo(Parcel in) {
        videoTotalCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.videoTotalCount);
    }
}
