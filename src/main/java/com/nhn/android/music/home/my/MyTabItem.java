/*
 * Immutable entry in one My tab section, filled from a MyTabItemBuilder and passed between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order. Enum fields travel as their ordinal, with -1 for null, so both ends rely
 * on the same enum declaration order.
 */
package com.nhn.android.music.home.my;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nhn.android.music.model.entry.DownloadTrack.NCFLicenseType;
import com.nhn.android.music.model.entry.Track;

import java.io.Serializable;
import java.util.Date;

/**
 * 마이뮤직 탭 아이템
 */
public class MyTabItem implements Parcelable, Serializable {

    private static final long serialVersionUID = -1976878687612995582L;

    private final String id;
    private final int trackCount;
    private final String thumbnailPath;
    private final String title;
    private final String subtitle;
    private final String link;
    private final Track track;
    private final String expiredDate;
    private final NCFLicenseType licenseType;
    private final MusicSourceType musicSourceType;
    private final int itemType;
    private final boolean isMusicns;
    private final Date registDate;

    /**
     * Some builder fields arrive under other names: count becomes trackCount, imageUrl becomes
     * thumbnailPath, tagType becomes itemType and musicnsTag becomes isMusicns.
     */
    public MyTabItem(MyTabItemBuilder builder) {
        this.id = builder.id;
        this.trackCount = builder.count;
        this.thumbnailPath = builder.imageUrl;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.link = builder.link;
        this.track = builder.track;

        this.expiredDate = builder.expiredDate;
        this.licenseType = builder.licenseType;
        this.musicSourceType = builder.sourceType;
        this.itemType = builder.tagType;
        this.isMusicns = builder.musicnsTag;
        this.registDate = builder.registDate;
    }

    /**
     * Returns 0 for an empty or non-digit id, so "123" gives 123 while "a1" and "" both give 0. A
     * digit-only id past the int range, such as ten nines, makes parseInt throw
     * NumberFormatException.
     */
    public int getNumericId() {
        if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
            return 0;
        }

        return Integer.parseInt(id);
    }

    public String getId() {
        return id;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLink() {
        return link;
    }

    public Track getTrack() {
        return track;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public NCFLicenseType getLicenseType() {
        return licenseType;
    }

    public MusicSourceType getMusicSourceType() {
        return musicSourceType;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isMusicns() {
        return isMusicns;
    }

    public Date getRegistDate() {
        return registDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(trackCount);
        dest.writeString(thumbnailPath);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(link);
        // A null track is written as null and read back as null.
        dest.writeParcelable(track, 0);
        dest.writeString(expiredDate);
        // Writes -1 for null, and the reading constructor turns any negative value back into null.
        dest.writeInt(licenseType == null ? -1 : licenseType.ordinal());
        dest.writeInt(musicSourceType == null ? -1 : musicSourceType.ordinal());
        dest.writeInt(itemType);
        // The boolean is stored as 1 or 0, and only 1 reads back as true.
        dest.writeInt(isMusicns ? 1 : 0);
        dest.writeSerializable(registDate);
    }

    public static final Parcelable.Creator<MyTabItem> CREATOR = new Parcelable.Creator<MyTabItem>() {

        @Override
        public MyTabItem createFromParcel(Parcel source) {
            return new MyTabItem(source);
        }

        @Override
        public MyTabItem[] newArray(int size) {
            return new MyTabItem[size];
        }
    };

    private MyTabItem(Parcel source) {
        id = source.readString();
        trackCount = source.readInt();
        thumbnailPath = source.readString();
        title = source.readString();
        subtitle = source.readString();
        link = source.readString();
        track = source.readParcelable(Track.class.getClassLoader());
        expiredDate = source.readString();

        // Both ordinals are read before either is mapped, which matches the order they were
        // written in.
        int nlt = source.readInt();
        int mst = source.readInt();
        licenseType = nlt >= 0 ? NCFLicenseType.values()[nlt] : null;
        musicSourceType = mst >= 0 ? MusicSourceType.values()[mst] : null;
        itemType = source.readInt();
        isMusicns = source.readInt() == 1;
        registDate = (Date) source.readSerializable();
    }

    /**
     * 음원 타입
     */
    public enum MusicSourceType {
        /**
         * Ordinals of these constants are parceled, so new values belong at the end.
         */
        MP3,
        NDRIVE,
        MR,
        MUSICIAN_LEAGUE
    }
}
