/*
 * Like state of one content item: like id, contents id, whether the user liked it, count, action
 * type, timestamp and token. LikeInfoWorker and LikeListWorker fill it from JSON, LikeInfoCache
 * keeps it, and LikeViewController shows it. It can be passed through a Parcel, which must keep
 * the field order the same in writeToParcel and the Parcel constructor, or through Java
 * serialization.
 */
package com.nhn.android.music.like.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.like.LikeActionType;

import java.io.Serializable;

public class LikeInfo extends BaseResult implements Parcelable, Serializable {
    private static final long serialVersionUID = 1824513601564099084L;

    private String likeId;
    private String contentsId;
    /**
     * True when the user has liked the content. The workers set it by comparing the response flag
     * with "y", ignoring case.
     */
    private boolean likeItContentsYn;
    private long likeitCount;

    private LikeActionType actionType;

    private long timestamp;
    private String likeItToken;

    public String getLikeId() {
        return likeId;
    }

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }

    public String getContentsId() {
        return contentsId;
    }

    public void setContentsId(String contentsId) {
        this.contentsId = contentsId;
    }

    public long getLikeitCount() {
        return likeitCount;
    }

    public boolean isLikeItContentsYn() {
        return likeItContentsYn;
    }

    public void setLikeItContentsYn(boolean likeItContentsYn) {
        this.likeItContentsYn = likeItContentsYn;
    }

    public void setLikeitCount(long likeitCount) {
        this.likeitCount = likeitCount;
    }

    public LikeActionType getActionType() {
        return actionType;
    }

    public void setActionType(LikeActionType actionType) {
        this.actionType = actionType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLikeItToken() {
        return likeItToken;
    }

    public void setLikeItToken(String likeItToken) {
        this.likeItToken = likeItToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads. A field added, removed or moved
        // in one place must change in both, or every later field is read wrongly.
        dest.writeString(this.likeId);
        dest.writeString(this.contentsId);
        // Stored as one byte, 1 or 0; the reader takes any non-zero byte as true.
        dest.writeByte(likeItContentsYn ? (byte) 1 : (byte) 0);
        dest.writeLong(this.likeitCount);
        // The enum is written by constant name, and null as a null string that the reader maps
        // back to null. A constant renamed in code would make valueOf throw for parcels written
        // under the old name.
        dest.writeString(this.actionType != null ? this.actionType.name() : null);
        dest.writeLong(this.timestamp);
        dest.writeString(this.likeItToken);
    }

    public LikeInfo() {
    }

    LikeInfo(Parcel in) {
        this.likeId = in.readString();
        this.contentsId = in.readString();
        this.likeItContentsYn = in.readByte() != 0;
        this.likeitCount = in.readLong();
        String tmpActionType = in.readString();
        this.actionType = tmpActionType == null ? null : LikeActionType.valueOf(tmpActionType);
        this.timestamp = in.readLong();
        this.likeItToken = in.readString();
    }

    /**
     * Android's Parcelable contract uses this to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<LikeInfo> CREATOR = new Parcelable.Creator<LikeInfo>() {
        public LikeInfo createFromParcel(Parcel source) {
            return new LikeInfo(source);
        }

        public LikeInfo[] newArray(int size) {
            return new LikeInfo[size];
        }
    };
}
