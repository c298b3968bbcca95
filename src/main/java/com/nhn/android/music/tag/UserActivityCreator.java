/*
 * Creator behind UserActivity.CREATOR; rebuilds instances from a parcel through the protected
 * constructor.
 */
package com.nhn.android.music.tag;

import android.os.Parcel;
import android.os.Parcelable;

final class UserActivityCreator implements Parcelable.Creator<UserActivity> {
    @Override
    public UserActivity createFromParcel(Parcel source) {
        return new UserActivity(source);
    }

    @Override
    public UserActivity[] newArray(int count) {
        return new UserActivity[count];
    }
}
