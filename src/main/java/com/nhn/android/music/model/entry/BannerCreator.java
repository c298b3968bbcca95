/*
 * Parcelable.Creator that rebuilds a Banner through its Parcel constructor and allocates Banner
 * arrays.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class BannerCreator implements Parcelable.Creator<Banner> {
    @Override
    public Banner createFromParcel(Parcel in) {
        return new Banner(in);
    }

    @Override
    public Banner[] newArray(int size) {
        return new Banner[size];
    }
}
