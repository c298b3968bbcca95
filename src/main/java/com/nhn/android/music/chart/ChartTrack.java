/*
 * Holds one chart's data as read from XML through Simple XML annotations, where every element is
 * optional and may stay null or zero. It also implements Parcelable, so a chart can be passed
 * between Android components. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order. Getters hand out the raw values, except that getTracks replaces a missing
 * list and the date getters turn stored dates into display strings.
 */
package com.nhn.android.music.chart;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.model.entry.MusicianLeagueContent;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class ChartTrack implements Parcelable {

    @ElementList(required = false)
    private ArrayList<Track> tracks;

    @Element(required = false)
    private int trackTotalCount;

    @Element(required = false)
    private int trackChartId;

    @Element(required = false)
    private String shareUrl;

    @Element(required = false)
    private String shareImageUrl;

    @Element(required = false)
    private Date nowDate;

    @Element(required = false)
    private Date chartDate;

    @Element(required = false)
    private Date openYmdt;

    @Element(required = false)
    private Date startYmdt;

    @Element(required = false)
    private Date endYmdt;

    @ElementList(required = false)
    private ArrayList<MusicianLeagueContent> leagueContents;

    @ElementList(required = false)
    private ArrayList<ChartItem> chartItems;

    public ChartTrack() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the order of reads in the Parcel constructor, or
        // every later field is read into the wrong slot.
        dest.writeTypedList(tracks);
        dest.writeInt(trackTotalCount);
        dest.writeInt(trackChartId);
        dest.writeString(shareUrl);
        dest.writeString(shareImageUrl);
        dest.writeSerializable(nowDate);
        dest.writeSerializable(chartDate);
        dest.writeSerializable(openYmdt);
        dest.writeSerializable(startYmdt);
        dest.writeSerializable(endYmdt);
        dest.writeTypedList(leagueContents);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, turning each Serializable back
     * into a Date by cast.
     */
    protected ChartTrack(final Parcel in) {
        tracks = in.createTypedArrayList(Track.CREATOR);
        trackTotalCount = in.readInt();
        trackChartId = in.readInt();
        shareUrl = in.readString();
        shareImageUrl = in.readString();
        nowDate = (Date) in.readSerializable();
        chartDate = (Date) in.readSerializable();
        openYmdt = (Date) in.readSerializable();
        startYmdt = (Date) in.readSerializable();
        endYmdt = (Date) in.readSerializable();
        leagueContents = in.createTypedArrayList(MusicianLeagueContent.CREATOR);
    }

    /**
     * Parcelable requires this factory; Android uses it to rebuild instances and typed arrays from
     * a Parcel.
     */
    public static final Creator<ChartTrack> CREATOR = new Creator<ChartTrack>() {
        @Override
        public ChartTrack createFromParcel(Parcel source) {
            return new ChartTrack(source);
        }

        @Override
        public ChartTrack[] newArray(int size) {
            return new ChartTrack[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Never returns null: when the XML had no track list, a fresh empty list is returned, so
     * changes made to it are not kept on this object.
     */
    public ArrayList<Track> getTracks() {
        if (tracks == null) {
            return new ArrayList<Track>();
        }

        return tracks;
    }

    public int getTrackTotalCount() {
        return trackTotalCount;
    }

    public int getTrackChartId() {
        return trackChartId;
    }

    public Date getNowDate() {
        return nowDate;
    }

    public Date getChartDate() {
        return chartDate;
    }

    /**
     * Turns nowDate into a time value through DateTimeUtils and formats it as a time of day.
     */
    public String getNowDateString() {
        return DateTimeUtils.formatTimeOfDay(DateTimeUtils.toTime(nowDate));
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public Date getOpenYmdt() {
        return openYmdt;
    }

    /**
     * The pattern gives year, month and day separated by a dot and a space, using the default
     * locale and time zone; a new formatter is built on each call.
     */
    public String getStartYmd() {
        SimpleDateFormat startYmdtFormat = new SimpleDateFormat("yyyy. MM. dd");
        return startYmdtFormat.format(startYmdt);
    }

    /**
     * Same as getEndYmd but adds the two-digit hour of day (00–23) after the day.
     */
    public String getEndYmdt() {
        SimpleDateFormat endYmdtFormat = new SimpleDateFormat("yyyy. MM. dd HH");
        return endYmdtFormat.format(endYmdt);
    }

    public String getEndYmd() {
        SimpleDateFormat endYmdtFormat = new SimpleDateFormat("yyyy. MM. dd");
        return endYmdtFormat.format(endYmdt);
    }

    /**
     * Unlike getTracks, this returns null when the XML had no league contents.
     */
    public ArrayList<MusicianLeagueContent> getLeagueContents() {
        return leagueContents;
    }

    /**
     * Returns null when the XML had no chart items.
     */
    public ArrayList<ChartItem> getChartItems() {
        return chartItems;
    }
}
