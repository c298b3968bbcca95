/*
 * Parcelable.Creator for Artist: one method unparcels through Artist's Parcel constructor, the
 * other allocates a typed array of null entries.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an Artist through its Parcel constructor.
 */
final class ArtistCreator implements Parcelable.Creator<Artist> {
    @Override
    public Artist createFromParcel(Parcel in) {
        return new Artist(in);
    }

    @Override
    public Artist[] newArray(int size) {
        return new Artist[size];
    }
}
