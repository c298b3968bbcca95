/*
 * Holds a user's tag activity counts, filled from XML by Simple and passed between components as a
 * Parcelable. An XML element that is missing leaves its count at 0.
 */
package com.nhn.android.music.tag;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class UserActivity implements Parcelable {
    public static final Parcelable.Creator<UserActivity> CREATOR = new UserActivityCreator();

    @Element(required = false)
    private int createdTagCount;

    @Element(required = false)
    private int tagContentCount;

    @Element(required = false)
    private int month;

    public UserActivity() {}

    /**
     * Reads the three ints in the same order that writeToParcel writes them; changing the order on
     * either side mixes up the counts.
     */
    protected UserActivity(final Parcel parcel) {
        createdTagCount = parcel.readInt();
        tagContentCount = parcel.readInt();
        month = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(createdTagCount);
        dest.writeInt(tagContentCount);
        dest.writeInt(month);
    }

    public int getCreatedTagCount() {
        return createdTagCount;
    }

    public void setCreatedTagCount(final int createdTagCount) {
        this.createdTagCount = createdTagCount;
    }

    public int getTagContentCount() {
        return tagContentCount;
    }

    public void setTagContentCount(final int tagContentCount) {
        this.tagContentCount = tagContentCount;
    }

    /**
     * The like count lives in the month field, so it travels as the month XML element and as the
     * third int in the parcel.
     */
    public int getLikeCount() {
        return month;
    }

    public void setLikeCount(int likeCount) {
        this.month = likeCount;
    }
}
