/*
 * Holds Top100 ranking data for a track. It is filled from XML by Simple XML and moved between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must write and read
 * the same fields in the same order, since a Parcel carries no field names. CREATOR rebuilds
 * instances through that constructor.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Top100트랙의 랭킹정보
 * 
 */
@Root
public class Rank implements Parcelable, Serializable {

    @Element(required = false)
    int currentRank;

    @Element(required = false)
    int rankVariation;

    @Element(required = false)
    int top100Rank;

    @Element(required = false)
    boolean isNew;

    @Element(required = false)
    long score;

    @Element(required = false)
    long prevScore;

    @Element(required = false)
    String keepup;

    public int getCurrentRank() {
        return currentRank;
    }

    /**
     * Clamps zero or negative values to 0, e.g. -1 gives 0, so callers see 0 for anything below 1.
     */
    public int getTop100Rank() {
        if (top100Rank < 1) {
            return 0;
        }
        return top100Rank;
    }

    public long getScore() {
        return score;
    }

    public int getRankVariation() {
        return rankVariation;
    }

    public boolean isNew() {
        return isNew;
    }

    public long getPrevScore() {
        return prevScore;
    }

    public String getKeepup() {
        return keepup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Fields are written in the order currentRank, rankVariation, top100Rank, isNew, score,
        // prevScore, keepup; the Parcel constructor reads them back in this same order.
        dest.writeInt(currentRank);
        dest.writeInt(rankVariation);
        dest.writeInt(top100Rank);
        // The flag is written as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeLong(score);
        dest.writeLong(prevScore);
        dest.writeString(keepup);
    }

    public static final Parcelable.Creator<Rank> CREATOR = new Parcelable.Creator<Rank>() {
        public Rank createFromParcel(Parcel in) {

            return parseRank(in);
        }

        public Rank[] newArray(int size) {

            return newRankArray(size);
        }

        public Rank parseRank(Parcel in) {

            return new Rank(in);
        }

        public Rank[] newRankArray(int size) {

            return new Rank[size];
        }
    };

    /**
     * A no-argument constructor is needed to create an instance without a Parcel.
     */
    public Rank() {

    }

    Rank(Parcel in) {

        currentRank = in.readInt();
        rankVariation = in.readInt();
        top100Rank = in.readInt();
        // Any non-zero byte reads back as true.
        isNew = in.readByte() != 0;
        score = in.readLong();
        prevScore = in.readLong();
        keepup = in.readString();
    }
}
