/*
 * Parcelable.Creator for Album: one method unparcels through Album's Parcel constructor, the other
 * allocates a typed array of null entries.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an Album through its Parcel constructor.
 */
final class AlbumCreator implements Parcelable.Creator<Album> {
    @Override
    public Album createFromParcel(Parcel in) {
        return new Album(in);
    }

    @Override
    public Album[] newArray(int size) {
        return new Album[size];
    }
}
